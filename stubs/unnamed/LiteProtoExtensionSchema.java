package unnamed;

/**
 * Stand-in for protobuf's package-private com.google.protobuf.ExtensionSchemaLite, the extension schema
 * of the lite runtime.
 */
final class LiteProtoExtensionSchema extends ProtoExtensionSchema<Object> {
}
