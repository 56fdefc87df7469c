package unnamed;

import java.util.Map;

/**
 * Both methods issue a streaming GET to the given URL with the given headers; they differ only in
 * name.
 */
public interface HttpService {

    @GetRequest
    @Streaming
    AsyncStream<ResponseContent> requestPrimary(
            @RequestUrl String url,
            @RequestHeaders Map<String, String> header
    );

    @GetRequest
    @Streaming
    AsyncStream<ResponseContent> requestSecondary(
            @RequestUrl String url,
            @RequestHeaders Map<String, String> header
    );
}
