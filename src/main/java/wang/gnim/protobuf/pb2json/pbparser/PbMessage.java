/*
 * Holds one parsed message: its name, a kind derived from that name, and its fields in source
 * order. It also holds the name of the matching MsgID enum entry, which the parser fills in
 * afterwards for messages that are not DTOs.
 */
package wang.gnim.protobuf.pb2json.pbparser;

import java.util.ArrayList;
import java.util.List;

public class PbMessage extends PbObject {

    private String idEnum;
    private PbMessageType msgType;
    private List<PbField> fields = new ArrayList<>();

    /**
     * Enum item name which corresponding to this message in Enum type <MsgID>.
     * makes sense when messageType is not MessageType.DTO
     */
    public String getIdEnum() {
        return idEnum;
    }

    public void setIdEnum(String idEnum) {
        this.idEnum = idEnum;
    }

    public PbMessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(PbMessageType msgType) {
        this.msgType = msgType;
    }

    public List<PbField> getFields() {
        return fields;
    }

    public void setFields(List<PbField> fields) {
        this.fields = fields;
    }

    @Override
    public void setName(String name) {
        // The name suffix fixes the kind: "LoginRequest" gives REQUEST, "LoginResponse" and
        // "ChatBroadcast" both give RESPONSE, and anything else gives DTO. Each call overwrites
        // any kind set earlier through setMsgType.
        super.setName(name);
        // set msgType along with messageName
        if (name.endsWith("Request")) {
            this.msgType = PbMessageType.REQUEST;
        }
        else if (name.endsWith("Response") || name.endsWith("Broadcast")) {
            this.msgType = PbMessageType.RESPONSE;
        }
        else {
            this.msgType = PbMessageType.DTO;
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("message ").append(getName()).append(" {\n");
        for (PbField f : fields) {
            buf.append(f).append("\n");
        }
        // Unlike the enum form, this output ends with a newline after the closing brace.
        buf.append("}\n");
        return buf.toString();
    }
}
