/*
 * Turns two enum .proto files under pbDir/enums into three JavaScript files. It reads them line by
 * line with prefix and regex tests rather than a proto parser. Message IDs and status codes become
 * top-level var declarations. Status codes that end in a // comment also become entries of a
 * MSG_STATUS_DESC array indexed by code. Each generator opens its own UTF-8 reader and writer and
 * closes them through try-with-resources.
 */
package wang.gnim.protobuf.pb2json.generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsGen {

    public static void generate(File pbDir, File jsDir) throws IOException {
        File enumsDir = new File(pbDir, "enums");
        File msgIdPbFile = new File(enumsDir, "msg_id.proto");
        File statusCodePbFile = new File(enumsDir, "msg_status_code.proto");

        File msgIdJsFile = new File(jsDir, "MsgID.js");
        File statusCodeJsFile = new File(jsDir, "MsgStatusCode.js");
        File statusDescJsFile = new File(jsDir, "MsgStatusDesc.js");

        System.out.println("Generate MsgID.js");
        genMsgID(msgIdPbFile, msgIdJsFile);
        System.out.println("Generate MsgStatusCode.js");
        genStatusCode(statusCodePbFile, statusCodeJsFile);
        System.out.println("Generate MsgStatusDesc.js");
        genStatusDesc(statusCodePbFile, statusDescJsFile);
    }

    private static void genMsgID(File enumFile, File jsFile) throws IOException {
        try (
                BufferedReader brdr = openReader(enumFile);
                PrintWriter pw = openWriter(jsFile)
        ) {
            String line;
            while ((line = brdr.readLine()) != null) {
                // Trimming removes indentation, so the prefix tests below see the entry name
                // first.
                line = line.trim();
                // Comment lines are copied as they are; an entry such as "MSG_X = 5;" becomes "var
                // MSG_X = 5;" because the proto's semicolon is kept.
                if (line.startsWith("//")) {
                    pw.println(line);
                } else if (line.startsWith("MSG")) {
                    pw.println("var " + line);
                }
            }
        }
    }

    private static void genStatusCode(File enumFile, File jsFile) throws IOException {
        try (
                BufferedReader brdr = openReader(enumFile);
                PrintWriter pw = openWriter(jsFile)
        ) {
            String line;
            while ((line = brdr.readLine()) != null) {
                line = line.trim();
                // Only entries whose names start with OK or ERR are kept; the enum header, braces
                // and comments are dropped.
                if (line.startsWith("OK") || line.startsWith("ERR")) {
                    pw.println("var " + line);
                }
            }
        }
    }

    private static void genStatusDesc(File enumFile, File jsFile) throws IOException {
        // Captures the numeric value and the text after //; for example "ERR_X = 12; // bad" gives
        // "12" and " bad". Lines without a trailing comment do not match and get no entry.
        Pattern p = Pattern.compile("[^=]+=\\s*(\\d+);\\s*//(.*)");
        try (
                BufferedReader brdr = openReader(enumFile);
                PrintWriter pw = openWriter(jsFile)
        ) {
            pw.println("var MSG_STATUS_DESC = [];");
            String line;
            while ((line = brdr.readLine()) != null) {
                Matcher m = p.matcher(line.trim());
                if (m.matches()) {
                    String statusCode = m.group(1);
                    // Backslashes and apostrophes are escaped so the text stays one JS string.
                    String statusDesc = m.group(2).trim().replace("\\", "\\\\").replace("'", "\\'");
                    // %3s pads the index to width three, so "12" prints as MSG_STATUS_DESC[ 12].
                    // Codes without a description stay undefined in the sparse array.
                    pw.printf("MSG_STATUS_DESC[%3s] = '%s';%n", statusCode, statusDesc);
                }
            }
        }
    }

    private static BufferedReader openReader(File file) throws IOException {
        return new BufferedReader(new InputStreamReader(
                new FileInputStream(file),
                Charset.forName("utf-8")
        ));
    }

    /**
     * FileOutputStream truncates an existing file, so each run rewrites the output completely.
     */
    private static PrintWriter openWriter(File file) throws IOException {
        return new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(file),
                Charset.forName("utf-8")
        ));
    }
}
