/*
 * Checks how PbParser.parseDir turns a folder of .proto files into messages, enums and field
 * types. Most tests build small protos in a temp folder with write, parse the folder, then look up
 * messages by name with find and field kinds with metaType. The cases cover message kinds taken
 * from the name suffix, the errors for a missing MsgID, type resolution across files and
 * subfolders, one-line blocks, and which files are skipped.
 */
package wang.gnim.protobuf.pb2json.pbparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wang.gnim.protobuf.pb2json.generator.PbMsgsHGen;

class PbParserTest {

    @TempDir
    Path dir;

    /**
     * Parent folders are created, so names such as "enums/color.proto" place a file in a
     * subfolder.
     */
    private void write(String file, String... lines) throws Exception {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, Arrays.asList(lines));
    }

    /**
     * Optional.get throws when no message has the name, which fails the test.
     */
    private static PbMessage find(PbParseResult result, String name) {
        return result.getMsgs().stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }

    private static PbFieldType.MetaType metaType(PbMessage msg, String field) {
        return msg.getFields().stream().filter(f -> f.getName().equals(field)).findFirst().get()
                .getType().getMetaType();
    }

    @Test
    void messageKindAndMsgIdFollowTheName() throws Exception {
        PbParseResult result = PbParser.parseDir(new File("examples/protos"));
        PbMessage request = find(result, "LoginRequest");
        assertEquals(PbMessageType.REQUEST, request.getMsgType());
        assertEquals("MSG_LOGIN", request.getIdEnum());
        assertEquals(PbMessageType.RESPONSE, find(result, "LoginResponse").getMsgType());
        PbMessage broadcast = find(result, "ChatBroadcast");
        assertEquals(PbMessageType.RESPONSE, broadcast.getMsgType());
        assertEquals("MSG_CHAT_BROADCAST", broadcast.getIdEnum());
        assertEquals(PbMessageType.DTO, find(result, "PlayerInfo").getMsgType());
        // A DTO has no message id, so its id enum stays null.
        assertNull(find(result, "PlayerInfo").getIdEnum());
    }

    @Test
    void messageWithoutMsgIdThrows() throws Exception {
        // The name ends in Request, so the parser looks for the MsgID enum and finds none.
        write("a.proto", "message PingRequest {", "}");
        RuntimeException e = assertThrows(RuntimeException.class, () -> PbParser.parseDir(dir.toFile()));
        assertEquals("Enum [MsgID] not found!", e.getMessage());

        // a.proto is still present, so this second run finds MsgID in the subfolder but no
        // constant for PingRequest.
        write("enums/msg_id.proto", "enum MsgID {", "    MSG_LOGIN = 1;", "}");
        e = assertThrows(RuntimeException.class, () -> PbParser.parseDir(dir.toFile()));
        assertEquals("MsgID not found for PingRequest", e.getMessage());
    }

    @Test
    void fieldTypesResolveAfterEveryFile() throws Exception {
        // Color is defined in a different file and Shape nowhere, so Color resolves to ENUM and
        // the unknown Shape falls back to DTO.
        write("box.proto", "message Box {", "    optional Color color = 1;", "    optional Shape shape = 2;", "}");
        write("enums/color.proto", "enum Color {", "    RED = 1;", "}");
        PbMessage box = find(PbParser.parseDir(dir.toFile()), "Box");
        assertEquals(PbFieldType.MetaType.ENUM, metaType(box, "color"));
        assertEquals(PbFieldType.MetaType.DTO, metaType(box, "shape"));
    }

    @Test
    void oneLineBlockEndsOnItsOwnLine() throws Exception {
        // The braces open and close on one line; the count of two shows the enum is not listed
        // among messages.
        write("box.proto", "enum Color {}", "message Empty {}", "message Box {", "    optional Color color = 1;", "}");
        PbParseResult result = PbParser.parseDir(dir.toFile());
        assertEquals(2, result.getMsgs().size());
        assertEquals(0, find(result, "Empty").getFields().size());
        assertEquals(PbFieldType.MetaType.ENUM, metaType(find(result, "Box"), "color"));
    }

    @Test
    void skipsErrorMsgAndNonProtoFiles() throws Exception {
        write("box.proto", "message Box {", "}");
        write("error_msg.proto", "message ErrorRequest {", "}");
        write("notes.txt", "message NoteRequest {", "}");
        // Only Box is counted; ErrorRequest would need a MsgID, so parsing without an error also
        // shows error_msg.proto was skipped.
        assertEquals(1, PbParser.parseDir(dir.toFile()).getMsgs().size());

        // Input and output folder are the same, and the header may list only box.pb.h.
        PbMsgsHGen.generate(dir.toFile(), dir.toFile());
        assertEquals(Arrays.asList("#include \"box.pb.h\""), Files.readAllLines(dir.resolve("proto_messages.h"))
                .stream().filter(l -> l.startsWith("#include")).toList());
    }
}
