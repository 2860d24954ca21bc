/*
 * Wraps a PrintWriter so text can be printed with $name placeholders filled from string arguments
 * in order.
 */
package wang.gnim.protobuf.pb2json;

import java.io.PrintWriter;

public class CodePrinter {

    private PrintWriter writer;

    public CodePrinter(PrintWriter writer) {
        this.writer = writer;
    }

    public void print(String fmt, String... args) {
        if (args.length > 0) {
            // Each $word becomes %s, so arguments fill placeholders by position, not by name; for
            // example "$a-$b" with "1","2" prints "1-2".
            fmt = fmt.replaceAll("\\$[a-zA-Z]+", "%s");
            writer.printf(fmt, (Object[]) args);
        } else {
            writer.print(fmt);
        }
    }

    public void println(String fmt, String... args) {
        print(fmt, args);
        writer.println();
    }

    public void println() {
        writer.println();
    }
}
