/*
 * Command-line entry point that takes three directories: proto sources, C++ output and JS output.
 * It runs the two C++ generators on the first two, then the JS generator on the first and third.
 */
package wang.gnim.protobuf.pb2json;

import java.io.File;

import wang.gnim.protobuf.pb2json.generator.JsGen;
import wang.gnim.protobuf.pb2json.generator.PbHelperGen;
import wang.gnim.protobuf.pb2json.generator.PbMsgsHGen;

public class Main {

    public static void main(String[] args) throws Exception {
        // Fewer than three arguments stops the run before any output file is written.
        if (args.length < 3) {
            throw new RuntimeException("参数不够！");
        }

        File pbDir  = new File(args[0]);
        File cppDir = new File(args[1]);
        File jsDir  = new File(args[2]);

        //
        // .pb to .h/.cpp
        //
        PbMsgsHGen.generate(pbDir, cppDir);
        PbHelperGen.generate(pbDir, cppDir);

        //
        // .pb to .js
        //
        JsGen.generate(pbDir, jsDir);
    }
}
