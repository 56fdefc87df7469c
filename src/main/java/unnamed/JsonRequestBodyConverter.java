/*
 * Converts a request object into a JSON OkHttp body. convert delegates to toRequestBody, which
 * searches the request's class and then its superclasses for a @Body-annotated field, and uses
 * serializeField to read that field reflectively and turn it into JSON text. Reflection and JSON
 * errors are rethrown as IOExceptions carrying the original message.
 */
package unnamed;

import com.huawei.agconnect.https.annotation.Body;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class JsonRequestBodyConverter<Request> implements RequestConverter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Object convert(Object request) throws IOException {
        return toRequestBody((Request) request);
    }

    public RequestBody toRequestBody(Request request) throws IOException {
        try {
            Class<?> requestClass = request.getClass();
            boolean hasBody = false;
            String body = null;

            // Walks up the class hierarchy until a field annotated with @Body is found.
            do {
                // Only the first @Body field that getDeclaredFields returns is used. A subclass's
                // @Body field hides any @Body field in a superclass.
                for (final Field field : requestClass.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Body.class)) {
                        continue;
                    }

                    hasBody = true;
                    body = serializeField(field, request);
                    break;
                }

                if (!hasBody) {
                    requestClass = requestClass.getSuperclass();
                } else {
                    break;
                }
            } while (requestClass != Object.class);

            // Falls back to an empty JSON object when no @Body field exists or its value is null.
            // For example, a request with no annotated field yields the body {}.
            if (body == null) {
                body = "{}";
            }

            return RequestBody.create(JSON_MEDIA_TYPE, body);
        } catch (IllegalAccessException e) {
            throw new IOException("catch IllegalAccessException:" + e.getMessage());
        } catch (JSONException e) {
            throw new IOException("catch JSONException:" + e.getMessage());
        }
    }

    public final String serializeField(final Field field, Request request) throws IllegalAccessException, JSONException {
        // Access is opened inside a privileged block so private fields can be read when a security
        // manager is present. This Field object stays accessible afterward.
        if (!field.isAccessible()) {
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return  null;
                }
            });
        }

        Object fieldValue = field.get(request);
        // A null value returns null, which toRequestBody turns into {}. Any other value is
        // serialized by a JsonSerializer built with false.
        return fieldValue == null ? null : new JsonSerializer(false).serialize(fieldValue);
    }
}
