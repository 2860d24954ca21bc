/*
 * The three field labels the parser's field pattern accepts, upper-cased.
 */
package wang.gnim.protobuf.pb2json.pbparser;

public enum PbFieldRule {

    REQUIRED,
    OPTIONAL,
    REPEATED,

}
