package unnamed;

import com.huawei.agconnect.https.annotation.Url;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Request;

/** Stand-in for the AppGallery Connect https library's request reader (library not served): the URL comes from the static @Url field. */
public class RequestReader {
    private final Object request;

    private RequestReader(Object request) {
        this.request = request;
    }

    public static RequestReader of(Object request) {
        return new RequestReader(request);
    }

    public Request.Builder newBuilder() {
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
