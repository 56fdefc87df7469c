package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.agconnect.https.annotation.Field;

/** Stand-in for the AppGallery Connect https library's JSON writer (library not served): Gson, with @Field names as keys. */
public class JsonSerializer {
    private final Gson gson;

    public JsonSerializer(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(field ->
                field.isAnnotationPresent(Field.class) ? field.getAnnotation(Field.class).value() : field.getName());
        gson = serializeNulls ? builder.serializeNulls().create() : builder.create();
    }

    public String serialize(Object value) {
        return gson.toJson(value);
    }
}
