package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.EventBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AppGallery Connect crash backend (a server that can't be had): each event, with
 * the recent log lines, is written as JSON to files/crash/ of the app.
 */
public class CrashEventReporter {
    public static final CrashEventReporter INSTANCE = new CrashEventReporter();

    public void report(Context context, EventBody body) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(body).getAsJsonObject();
        json.add("logs", gson.toJsonTree(CrashReporter.INSTANCE.recentLogLines()));
        File folder = new File(context.getFilesDir(), "crash");
        try {
            folder.mkdirs();
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".json", folder);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Logger.e("AGConnectCrash", "could not write the crash event", e);
        }
    }
}
