package wang.gnim.protobuf.pb2json.pbparser;

public class PbEnumValue extends PbObject {

    /**
     * The digits as written in the proto file.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * For example, MSG_LOGIN with value 1 gives "  MSG_LOGIN = 1".
     */
    @Override
    public String toString() {
        return "  " + getName() + " = " + value;
    }
}
