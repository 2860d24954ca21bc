/*
 * Builds a PbParseResult from .proto files by matching single lines against regular expressions
 * rather than parsing a grammar. parseDir walks the directory tree, and parseFile scans each file
 * and hands its line iterator to parseMessage or parseEnum, which consume a block's body. Two
 * passes then run over the whole result in a fixed order. Field types are settled only after every
 * enum from every file is collected, and then MsgID entries are attached to request and response
 * messages.
 */
package wang.gnim.protobuf.pb2json.pbparser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PbParser {

    /**
     * Each pattern is used with matches(), so it must cover the whole line; the trailing .* takes
     * up braces, options and comments.
     */
    private static final Pattern PT_MSG_START = Pattern.compile("^\\s*message\\s+(\\w+).*");
    /**
     * The groups are label, type and name. A field line without one of the three labels does not
     * match and is skipped.
     */
    private static final Pattern PT_MSG_FIELD = Pattern.compile("^\\s*(required|optional|repeated)\\s+(\\w+)\\s+(\\w+).*");
    /**
     * Any line starting with a closing brace ends the current block, with no depth count, so a
     * nested block's brace also ends its outer block.
     */
    private static final Pattern PT_MSG_END = Pattern.compile("^\\s*}.*");

    private static final Pattern PT_ENUM_START = Pattern.compile("^\\s*enum\\s*(\\w+).*");
    /**
     * Only non-negative decimal numbers match, and the value is stored as its digit string.
     */
    private static final Pattern PT_ENUM_VALUE = Pattern.compile("^\\s*(\\w+)\\s*=\\s*(\\d+).*");
    private static final Pattern PT_ENUM_END = PT_MSG_END;

    public static PbParseResult parseDir(File pbDir) throws IOException {
        System.out.println("Parse dir: " + pbDir.getAbsolutePath());

        // result init
        PbParseResult result = new PbParseResult();

        // start parse
        parseDir(pbDir, result);

        // fix message field type
        fixFieldType(result);

        // fix msgId for Message
        fixMsgId(result);

        // output result
        System.out.println("Result: " + result);

        return result;
    }

    private static void parseDir(File pbDir, PbParseResult result) throws IOException {
        if (pbDir.isDirectory()) {
            for (File subPbDir : pbDir.listFiles()) {
                parseDir(subPbDir, result);
            }
        }
        else {
            String fileName = pbDir.getName();
            // Only .proto files are read, and a file named error_msg.proto is skipped.
            if (!fileName.endsWith(".proto") || fileName.equals("error_msg.proto")) {
                return;
            }
            parseFile(pbDir, result);
        }
    }

    private static void parseFile(File pbFile, PbParseResult result) throws IOException {
        System.out.println("Parse file: " + pbFile.getAbsolutePath());

        // read whole pb file as lines
        List<String> lines = Files.readAllLines(pbFile.toPath(), Charset.forName("utf-8"));

        Matcher m;
        // The same iterator is passed to the body parsers, which advance it to the closing brace,
        // so this loop resumes after the block.
        for (Iterator<String> it = lines.iterator(); it.hasNext(); ) {
            String line = it.next();

            if ((m = PT_MSG_START.matcher(line)).matches()) {   // found start of Message
                PbMessage msg = new PbMessage();
                msg.setName(m.group(1));      // trigger side-effect
                if (!line.contains("}")) {    // "message Empty {}" has no body lines
                    parseMessage(msg, it);
                }
                result.getMsgs().add(msg);
            }
            else if ((m = PT_ENUM_START.matcher(line)).matches()) {   // found start of Enum
                PbEnum e = new PbEnum();
                e.setName(m.group(1));
                // A one-line enum such as "enum E { A = 1; }" is added with no values.
                if (!line.contains("}")) {
                    parseEnum(e, it);
                }
                result.getEnums().add(e);
            }
        }
    }

    private static void parseMessage(PbMessage msg, Iterator<String> it) {
        System.out.println("Parse message: " + msg.getName());

        Matcher m;
        while (it.hasNext()) {
            String line = it.next();

            if ((m = PT_MSG_FIELD.matcher(line)).matches()) {     // Message field
                PbField field = new PbField();
                field.setRule(PbFieldRule.valueOf(m.group(1).toUpperCase()));
                // Enums may be declared later or in another file, so the type stays UNKNOWN here
                // and is settled in fixFieldType.
                field.setType(PbFieldType.guess(m.group(2)));
                field.setName(m.group(3));
                msg.getFields().add(field);
            }
            else if (PT_MSG_END.matcher(line).matches()) {        // end of message
                break;
            }
        }
    }

    private static void parseEnum(PbEnum pbEnum, Iterator<String> it) {
        System.out.println("Parse enum: " + pbEnum.getName());

        Matcher m;
        while (it.hasNext()) {
            String line = it.next();

            if ((m = PT_ENUM_VALUE.matcher(line)).matches()) {    // Enum value
                PbEnumValue val = new PbEnumValue();
                val.setName(m.group(1));
                val.setValue(m.group(2));
                pbEnum.getValues().add(val);
            }
            else if (PT_ENUM_END.matcher(line).matches()) {  // end of enum
                break;
            }
        }
    }

    private static void fixFieldType(PbParseResult result) {
        for (PbMessage msg : result.getMsgs()) {
            for (PbField field : msg.getFields()) {
                // Only UNKNOWN types change, and each one came fresh from guess, so relabelling
                // one field cannot affect another.
                if (field.getType().getMetaType() == PbFieldType.MetaType.UNKNOWN) {
                    if (result.isEnumType(field)) {
                        field.getType().setMetaType(PbFieldType.MetaType.ENUM);
                    }
                    else {
                        field.getType().setMetaType(PbFieldType.MetaType.DTO);
                    }
                }
            }
        }
    }

    private static void fixMsgId(PbParseResult result) {
        for (PbMessage msg : result.getMsgs()) {
            // For any other message, findMsgId throws when no entry matches, which aborts the
            // whole parse.
            if (msg.getMsgType() == PbMessageType.DTO) {
                continue;
            }
            msg.setIdEnum(result.findMsgId(msg));
        }
    }
}
