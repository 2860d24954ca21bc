/*
 * Runs the generator on the sample protos under examples/protos and checks the C++ and JavaScript
 * files it writes. Each test calls generate first, which creates fresh cpp and js folders inside
 * the JUnit temp directory and passes them to Main.main. The tests then read single output files
 * back through lines and compare them with assertHas or assertEquals. The last test instead passes
 * only two arguments and expects a RuntimeException with nothing written.
 */
package wang.gnim.protobuf.pb2json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path out;

    /**
     * Both output folders must exist before Main.main runs, and they are kept apart so each test
     * can read files from a known place.
     */
    private void generate() throws Exception {
        File cpp = Files.createDirectory(out.resolve("cpp")).toFile();
        File js = Files.createDirectory(out.resolve("js")).toFile();
        Main.main(new String[] {"examples/protos", cpp.getPath(), js.getPath()});
    }

    /**
     * Paths are resolved against the temp directory, so callers pass names such as
     * "cpp/proto_helper.h".
     */
    private List<String> lines(String file) throws Exception {
        return Files.readAllLines(out.resolve(file), StandardCharsets.UTF_8);
    }

    /**
     * List.contains matches whole lines exactly, so leading spaces and the trailing semicolon in
     * each expected line must match the generated text.
     */
    private void assertHas(List<String> lines, String... expected) {
        for (String line : expected) {
            // The message is a lambda, so the string is only built when the assertion fails.
            assertTrue(lines.contains(line), () -> "missing line: " + line);
        }
    }

    @Test
    void messagesHeaderIncludesEveryProto() throws Exception {
        generate();
        List<String> h = lines("cpp/proto_messages.h");
        assertHas(h, "#include \"chat.pb.h\"", "#include \"login.pb.h\"",
                "#include \"msg_id.pb.h\"", "#include \"msg_status_code.pb.h\"");
        // Exactly four includes, one per sample proto, so no stray or repeated include is
        // produced.
        assertEquals(4, h.stream().filter(l -> l.startsWith("#include")).count());
    }

    @Test
    void helperDeclaresAndSwitchesOnMsgId() throws Exception {
        generate();
        assertHas(lines("cpp/proto_helper.h"),
                "LoginRequest* jsonToMsg_LoginRequest(CCDictionary *json);",
                "CCDictionary* msgToJson_LoginResponse(const LoginResponse *msg);",
                "CCDictionary* msgToJson_ChatBroadcast(const ChatBroadcast *msg);",
                "void jsonToDto_PlayerInfo(CCDictionary *json, PlayerInfo *dto);",
                "CCDictionary* msgToJson_PlayerInfo(const PlayerInfo *dto);");
        // The case lines cover the message id switches, for example MSG_LOGIN mapping to both a
        // LoginResponse factory case and a LoginRequest parse case.
        List<String> cpp = lines("cpp/proto_helper.cpp");
        assertHas(cpp,
                "  case MSG_LOGIN: return new LoginResponse();",
                "  case MSG_CHAT_BROADCAST: return new ChatBroadcast();",
                "  case MSG_LOGIN: return jsonToMsg_LoginRequest(json);",
                "  case MSG_LOGIN: return msgToJson_LoginResponse(static_cast<LoginResponse *>(msg));",
                "  case MSG_CHAT_BROADCAST: return msgToJson_ChatBroadcast(static_cast<ChatBroadcast *>(msg));");
        // Request: bool, string and repeated number fields
        assertHas(cpp,
                "  msg->set_rememberme(dict.getBool(\"rememberMe\"));",
                "  msg->set_account(dict.getCString(\"account\"));",
                "    double val = dynamic_cast<CCDouble *>(tmp_serverIds)->getValue();",
                "    msg->add_serverids(val);");
        // Response: enum, DTO, repeated DTO and repeated string fields
        assertHas(cpp,
                "  dict.setDouble(msg->status(), \"status\");",
                "  dict.setDict(msgToJson_PlayerInfo(&(msg->player())), \"player\");",
                "    arr_friends->addObject(msgToJson_PlayerInfo(&val));",
                "    arr_notices->addObject(CCString::create(val));");
        // DTO: both directions
        assertHas(cpp,
                "void jsonToDto_PlayerInfo(CCDictionary *json, PlayerInfo *msg) {",
                "  msg->set_playerid((int64) dict.getDouble(\"playerId\"));",
                "  msg->set_gender((Gender) dict.getDouble(\"gender\"));",
                "  jsonToDto_ItemInfo(dict.getDict(\"weapon\"), dto_weapon);",
                "  msg->set_allocated_weapon(dto_weapon);",
                "    ItemInfo *tmp_items = msg->add_items();",
                "    bool val = dynamic_cast<CCBool *>(tmp_tutorialDone)->getValue();",
                "    msg->add_tutorialdone(val);",
                "    msg->add_friendgenders((Gender) val);",
                "    arr_tutorialDone->addObject(CCBool::create(val));",
                "  dict.setArray(arr_tutorialDone, \"tutorialDone\");",
                "CCDictionary* msgToJson_ItemInfo(const ItemInfo *msg) {");
    }

    @Test
    void jsFilesListIdsCodesAndDescriptions() throws Exception {
        generate();
        // Whole-file equality, so every id must come right after a comment line naming its source
        // proto, in this order.
        assertEquals(Arrays.asList("// login", "var MSG_LOGIN = 1;", "// chat", "var MSG_CHAT_BROADCAST = 2;"),
                lines("js/MsgID.js"));
        List<String> codes = lines("js/MsgStatusCode.js");
        // Four lines are expected in total, and only ERR_SERVER_BUSY is checked by content.
        assertEquals(4, codes.size());
        assertHas(codes, "var ERR_SERVER_BUSY = 3;");
        // Indexes are padded to width three, and the apostrophe in "server's" must appear escaped
        // with a backslash inside the single-quoted JS string.
        assertEquals(Arrays.asList(
                "var MSG_STATUS_DESC = [];",
                "MSG_STATUS_DESC[  0] = 'success';",
                "MSG_STATUS_DESC[  1] = 'unknown error, see the server\\'s log';",
                "MSG_STATUS_DESC[  2] = 'wrong account or password';"), lines("js/MsgStatusDesc.js"));
    }

    @Test
    void fewerThanThreeArgumentsWriteNothing() throws Exception {
        // Two arguments are one short of the three the generate helper passes.
        assertThrows(RuntimeException.class,
                () -> Main.main(new String[] {"examples/protos", out.toString()}));
        // An empty temp directory shows the failure comes before any file or folder is written.
        assertEquals(0, out.toFile().list().length);
    }
}
