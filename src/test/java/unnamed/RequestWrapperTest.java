/*
 * Tests RequestWrapper's request building on a call class whose static @Url field gives the
 * address and whose @Body field becomes the request body through the converter the supplied
 * factory makes. PutBodyRequest builds a PUT and BodyRequest a POST. A null body is written as {},
 * and a factory that returns no converter makes buildRequest throw IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Url;

import okhttp3.Request;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestWrapperTest {
    static class LinkCall {
        @Url
        static final String URL = "http://127.0.0.1/links";

        @Body
        CreateLinkRequest body;
    }

    /**
     * Writes the built request's body into an okio Buffer and reads it back as UTF-8 text.
     */
    private static String body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void bodyFieldBecomesTheJsonBodyOfAPutRequest() throws Exception {
        LinkCall call = new LinkCall();
        call.body = new CreateLinkRequest();
        call.body.setLongUrl("https://kal.link/day");
        // buildRequest returns an OkHttp builder, so build() is needed to get the Request.
        Request request = new RequestWrapper.PutBodyRequest<LinkCall>(call, JsonRequestBodyConverter::new).buildRequest().build();
        assertEquals("PUT", request.method());
        assertEquals("http://127.0.0.1/links", request.url().toString());
        assertEquals("{\"longUrl\":\"https://kal.link/day\"}", body(request));
    }

    @Test
    public void nullBodyIsAnEmptyJsonObjectPosted() throws Exception {
        Request request = new RequestWrapper.BodyRequest<>(new LinkCall(), JsonRequestBodyConverter::new).buildRequest().build();
        assertEquals("POST", request.method());
        assertEquals("{}", body(request));
    }

    @Test
    public void missingConverterIsRefused() {
        RequestWrapper.BodyRequest<LinkCall> wrapper = new RequestWrapper.BodyRequest<>(new LinkCall(), () -> null);
        assertThrows(IllegalArgumentException.class, wrapper::buildRequest);
    }
}
