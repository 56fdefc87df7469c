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
public class rj0 {
    public rj0(Context context) {
    }

    public Task<ResolvedLinkData> doWrite(final tj0 call) {
        return Tasks.callInBackground(() -> {
            String url = new JSONObject(call.json).optString("url");
            dk0 result = uj0.find(url);
            if (!result.c()) {
                throw new AppLinkingException(result.b(), result.a());
            }
            vj0 android = result.linkInfo.a();
            long minVersion = android == null ? 0 : android.a();
            return new ResolvedLinkData(new fk0(url, result.linkInfo.b(), minVersion, System.currentTimeMillis()));
        });
    }
}
