package wang.gnim.protobuf.pb2json.pbparser;

/**
 * Base of every named element the parser builds: messages, enums, their values and field types.
 */
public class PbObject {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
