/*
 * Retrofit interface with two identical streaming GET calls. Each takes a full URL and per-call
 * headers and emits the raw, unbuffered response body.
 */
package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface HttpService {

    @GET
    @Streaming
    Observable<ResponseBody> requestPrimary(
            @Url String url,
            @HeaderMap Map<String, String> header
    );

    @GET
    @Streaming
    Observable<ResponseBody> requestSecondary(
            @Url String url,
            @HeaderMap Map<String, String> header
    );
}
