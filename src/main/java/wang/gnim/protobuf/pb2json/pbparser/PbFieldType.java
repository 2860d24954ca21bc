/*
 * Sorts a field's declared type name into a coarse meta type. guess returns a shared table entry
 * for scalar names and a fresh MESSAGE type for names ending in Broadcast, Request or Response.
 * Any other name gets a fresh UNKNOWN type, which the parser later relabels as ENUM or DTO once
 * all enums are known.
 */
package wang.gnim.protobuf.pb2json.pbparser;

public class PbFieldType extends PbObject {

    public static enum MetaType {

        BOOL,
        NUMBER,
        STRING,
        MESSAGE,   // *Request, or *Response, or *Broadcast
        DTO,
        ENUM,
        UNKNOWN,

    }

    /**
     * guess returns these instances as they are, so many fields point at the same object. Their
     * meta type is never UNKNOWN, which keeps the later relabelling pass away from them.
     */
    private static final PbFieldType[] NATIVE_TYPES = new PbFieldType[] {

            new PbFieldType("bool", MetaType.BOOL),

            new PbFieldType("double", MetaType.NUMBER),
            new PbFieldType("float", MetaType.NUMBER),
            new PbFieldType("int32", MetaType.NUMBER),
            new PbFieldType("int64", MetaType.NUMBER),
            new PbFieldType("uint32", MetaType.NUMBER),
            new PbFieldType("uint64", MetaType.NUMBER),
            new PbFieldType("sint32", MetaType.NUMBER),
            new PbFieldType("sint64", MetaType.NUMBER),
            new PbFieldType("fixed32", MetaType.NUMBER),
            new PbFieldType("fixed64", MetaType.NUMBER),
            new PbFieldType("sfixed32", MetaType.NUMBER),
            new PbFieldType("sfixed64", MetaType.NUMBER),

            new PbFieldType("string", MetaType.STRING),

    };

    private MetaType metaType = MetaType.UNKNOWN;

    private PbFieldType(String name, MetaType metaType) {
        super.setName(name);
        this.metaType = metaType;
    }

    public MetaType getMetaType() {
        return metaType;
    }

    public void setMetaType(MetaType metaType) {
        this.metaType = metaType;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * For example, "int64" returns the NUMBER table entry, "LoginResponse" returns a new MESSAGE
     * type, and "Player" returns a new UNKNOWN type.
     */
    public static PbFieldType guess(String typeStr) {
        // local or native type
        for (PbFieldType lt : NATIVE_TYPES) {
            if (lt.getName().equals(typeStr)) {
                return lt;
            }
        }
        // remote message
        if (typeStr.endsWith("Broadcast") || typeStr.endsWith("Request") || typeStr.endsWith("Response")) {
            return new PbFieldType(typeStr, MetaType.MESSAGE);
        }
        // enum or dto
        return new PbFieldType(typeStr, MetaType.UNKNOWN);
    }
}
