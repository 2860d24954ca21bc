/*
 * Writes proto_messages.h, a guarded C++ header. It includes the generated .pb.h for each .proto
 * found at any depth under pbDir, except error_msg.proto.
 */
package wang.gnim.protobuf.pb2json.generator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class PbMsgsHGen {

    public static void generate(File pbDir, File cppDir) throws IOException {
        System.out.println("Generate proto_messages.h");
        File cppFile = new File(cppDir, "proto_messages.h");
        cppFile.createNewFile();

        List<String> fileNames = collectAllFileNames(pbDir);

        try (
                PrintWriter writer = new PrintWriter(new FileWriter(cppFile))
        ) {
            writer.println("#ifndef Sanguo_proto_messages_h");
            writer.println("#define Sanguo_proto_messages_h");
            writer.println();

            for (String fileName : fileNames) {
                // Only the base file name is used, so protos in subdirectories are included
                // without their path. Two protos with the same name produce duplicate includes.
                writer.printf("#include \"%s\"%n", fileName.replace(".proto", ".pb.h"));
            }

            writer.println();
            writer.println("#endif");
        }
    }

    private static List<String> collectAllFileNames(File pbDir) {
        List<String> names = new ArrayList<>();
        if (pbDir.isDirectory()) {
            // listFiles gives no ordering guarantee, so the order of the includes can differ
            // between platforms.
            for (File subDir : pbDir.listFiles()) {
                names.addAll(collectAllFileNames(subDir));
            }
        } else {
            String fileName = pbDir.getName();
            if (fileName.endsWith(".proto") && !fileName.equals("error_msg.proto")) {
                names.add(fileName);
            }
        }
        return names;
    }
}
