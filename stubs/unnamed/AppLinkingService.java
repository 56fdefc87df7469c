/*
 * Links live only in this process's static map: each creation stores the short link, with a random
 * 17- or 8-character code, and its preview test link, both mapped to one LinkInfo.
 */
package unnamed;

import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AppGallery Connect app-linking service (a server that can't be had): it keeps
 * the short links it creates, with their test links, in memory and resolves them.
 */
public class AppLinkingService {
    private static final Map<String, LinkInfo> LINKS = new ConcurrentHashMap<>();

    /** A long link gives its prefix (scheme and host) and its deeplink parameter. */
    public static Task<DynamicLinkResult> createShortLink(final CreateLinkRequest request) {
        return Tasks.callInBackground(() -> {
            LinkInfo info = request.linkInfo;
            if (request.longUrl != null) {
                Uri longUrl = Uri.parse(request.longUrl);
                info = new LinkInfo();
                info.setUriPrefix(longUrl.getScheme() + "://" + longUrl.getAuthority());
                info.setDeepLink(longUrl.getQueryParameter("deeplink"));
            }
            DynamicLinkResult result = new DynamicLinkResult();
            if (info == null || info.uriPrefix == null || info.uriPrefix.isEmpty()) {
                result.code = HttpURLConnection.HTTP_BAD_REQUEST;
                result.message = "a uri prefix or a long link is required";
                return result;
            }
            int length = "LONG".equals(request.suffixLength) ? 17 : 8;
            do {
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, length);
                result.shortLink = info.uriPrefix + "/" + code;
            } while (LINKS.putIfAbsent(result.shortLink, info) != null);
            result.testLink = result.shortLink + "?preview=true";
            LINKS.put(result.testLink, info);
            return result;
        });
    }

    public static Task<QueryLinkResult> queryLink(final QueryLinkRequest request) {
        return Tasks.callInBackground(() -> find(request.url));
    }

    static QueryLinkResult find(String url) {
        QueryLinkResult result = new QueryLinkResult();
        result.linkInfo = LINKS.get(url);
        if (result.linkInfo == null) {
            result.code = HttpURLConnection.HTTP_NOT_FOUND;
            result.message = "no such link: " + url;
        }
        return result;
    }
}
