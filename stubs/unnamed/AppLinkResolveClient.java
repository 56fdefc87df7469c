package unnamed;

import android.content.Context;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import org.json.JSONObject;

/**
 * Stand-in for the HMS Core client that resolves app links (a device service that can't be had):
 * it asks the same link service as the app does.
 */
public class AppLinkResolveClient {
    public AppLinkResolveClient(Context context) {
    }

    public Task<ResolvedLinkData> doWrite(final ResolveLinkCall call) {
        return Tasks.callInBackground(() -> {
            String url = new JSONObject(call.json).optString("url");
            QueryLinkResult result = AppLinkingService.find(url);
            if (!result.isSuccess()) {
                throw new AppLinkingException(result.getMessage(), result.getCode());
            }
            AndroidLinkInfo android = result.linkInfo.getAndroidLinkInfo();
            long minVersion = android == null ? 0 : android.getMinVersion();
            return new ResolvedLinkData(new AppLinkData(url, result.linkInfo.getDeepLink(), minVersion, System.currentTimeMillis()));
        });
    }
}
