/*
 * Gathers the messages and enums from every parsed file and answers two lookups over them. One is
 * whether a field's type names a collected enum; the other is which value of the enum named MsgID
 * belongs to a given message.
 */
package wang.gnim.protobuf.pb2json.pbparser;

import java.util.ArrayList;
import java.util.List;

public class PbParseResult {

    private List<PbMessage> msgs = new ArrayList<>();
    private List<PbEnum> enums = new ArrayList<>();

    /**
     * Found and cached on first use by findMsgIdEnum.
     */
    private PbEnum msgIdEnum;

    public List<PbMessage> getMsgs() {
        return msgs;
    }

    public List<PbEnum> getEnums() {
        return enums;
    }

    public boolean isEnumType(PbField f) {
        for (PbEnum e : enums) {
            if (e.getName().equals(f.getType().getName())) {
                return true;
            }
        }
        return false;
    }

    public String findMsgId(PbMessage msg) {
        // MSG + msgName - 'Response' - 'Request' => msgId
        String msgIdGuess = "MSG" + msg.getName().replace("Request", "").replace("Response", "").toUpperCase();
        for (PbEnumValue val : findMsgIdEnum().getValues()) {
            String msgId = val.getName();
            if (msgIdGuess.equals(msgId.replaceAll("_", ""))) {
                return msgId;
            }
        }
        throw new RuntimeException("MsgID not found for " + msg.getName());
    }

    private PbEnum findMsgIdEnum() {
        // Throws if no enum is named MsgID, so every non-DTO message needs one.
        if (msgIdEnum == null) {
            for (PbEnum e : enums) {
                if (e.getName().equals("MsgID")) {
                    msgIdEnum = e;
                    break;
                }
            }
            if (msgIdEnum == null) {
                throw new RuntimeException("Enum [MsgID] not found!");
            }
        }
        return msgIdEnum;
    }

    @Override
    public String toString() {
        return "{PbParseResult: msgs=" + msgs.size() + ", enums=" + enums.size() + "}";
    }
}
