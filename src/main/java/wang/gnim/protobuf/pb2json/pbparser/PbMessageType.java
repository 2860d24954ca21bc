/*
 * Message kinds inferred from the name suffix; Broadcast names count as RESPONSE.
 */
package wang.gnim.protobuf.pb2json.pbparser;

public enum PbMessageType {

    REQUEST,
    RESPONSE,
    DTO,

}
