/*
 * Holds one message field's label, type and name, and prints it as an indented line such as "
 * optional int32 id".
 */
package wang.gnim.protobuf.pb2json.pbparser;

public class PbField extends PbEnum {

    private PbFieldRule rule;
    private PbFieldType type;

    public PbFieldRule getRule() {
        return rule;
    }

    public void setRule(PbFieldRule rule) {
        this.rule = rule;
    }

    public PbFieldType getType() {
        return type;
    }

    public void setType(PbFieldType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The rule must be set first, because a null rule makes this throw.
        return "  " + rule.toString().toLowerCase() + " " + type + " " + getName();
    }
}
