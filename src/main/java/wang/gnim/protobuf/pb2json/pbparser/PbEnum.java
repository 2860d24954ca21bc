/*
 * Holds one parsed enum, its name plus its values in the order they were added, and prints them
 * back as an enum block with one value per line.
 */
package wang.gnim.protobuf.pb2json.pbparser;

import java.util.ArrayList;
import java.util.List;

public class PbEnum extends PbObject {

    private List<PbEnumValue> values = new ArrayList<>();

    public List<PbEnumValue> getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("enum ");
        buf.append(getName()).append(" {\n");
        for (PbEnumValue v : values) {
            buf.append(v).append("\n");
        }
        buf.append("}");
        return buf.toString();
    }
}
