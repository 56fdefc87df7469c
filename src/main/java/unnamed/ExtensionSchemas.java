package unnamed;

/**
 * Holds the lite extension schema and, when the full protobuf runtime is on the
 * class path, the full one loaded by reflection.
 */
public final class ExtensionSchemas {
    public static final ProtoExtensionSchema<?> a = new LiteProtoExtensionSchema();
    public static final ProtoExtensionSchema<?> b = c();

    public static ProtoExtensionSchema<?> a() {
        ProtoExtensionSchema<?> schema = b;
        if (schema != null) {
            return schema;
        }
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    public static ProtoExtensionSchema<?> b() {
        return a;
    }

    public static ProtoExtensionSchema<?> c() {
        try {
            return (ProtoExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull")
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
