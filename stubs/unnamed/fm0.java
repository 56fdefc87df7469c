package unnamed;

import com.huawei.agconnect.https.annotation.Url;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Request;

/** Stand-in for the AppGallery Connect https library's request reader (library not served): the URL comes from the static @Url field. */
public class fm0 {
    private final Object request;

    private fm0(Object request) {
        this.request = request;
    }

    public static fm0 a(Object request) {
        return new fm0(request);
    }

    public Request.Builder b() {
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Url.class) && Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        return new Request.Builder().url((String) field.get(null));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no @Url field in " + request.getClass().getName());
    }
}
