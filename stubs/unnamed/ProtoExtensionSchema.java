package unnamed;

/**
 * Stand-in for protobuf's package-private com.google.protobuf.ExtensionSchema; ExtensionSchemas only
 * holds and returns it, so it has no members.
 */
public abstract class ProtoExtensionSchema<T> {
}
