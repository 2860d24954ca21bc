/*
 * Runs Main with three fixed local Windows paths: the proto source directory, then the C++ and JS
 * output directories.
 */
package wang.gnim.protobuf.pb2json;

public class Test {

    public static void main(String[] args) throws Exception {
        String[] argv = {
                "D:\\work\\falcon\\sanguo_online_m\\trunk\\code\\protobuf\\protos",
                "D:\\work\\falcon\\sanguo_online_m\\trunk\\code\\tools\\protobuf-helper\\generated\\cpp",
                "D:\\work\\falcon\\sanguo_online_m\\trunk\\code\\tools\\protobuf-helper\\generated\\js",
        };
        Main.main(argv);
    }

}
