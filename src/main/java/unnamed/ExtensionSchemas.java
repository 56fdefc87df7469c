package unnamed;

/**
 * Holds the lite extension schema and, when the full protobuf runtime is on the
 * class path, the full one loaded by reflection.
 */
public final class ExtensionSchemas {
    public static final ProtoExtensionSchema<?> LITE_SCHEMA = new LiteProtoExtensionSchema();
    public static final ProtoExtensionSchema<?> FULL_SCHEMA = loadSchemaForFullRuntime();

    public static ProtoExtensionSchema<?> full() {
        ProtoExtensionSchema<?> schema = FULL_SCHEMA;
        if (schema != null) {
            return schema;
        }
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    public static ProtoExtensionSchema<?> lite() {
        return LITE_SCHEMA;
    }

    public static ProtoExtensionSchema<?> loadSchemaForFullRuntime() {
        try {
            return (ProtoExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull")
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
