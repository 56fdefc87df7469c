package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Huawei AGConnect's services config (agconnect-core, not served): values of a JSON
 * config, looked up by slash paths such as "client/app_id". It holds only what load() overlays.
 */
final class DefaultPackageSecrets extends PackageSecrets {
    private final Map<String, String> values = new HashMap<>();

    DefaultPackageSecrets(Context context, String packageName) {
    }

    @Override
    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    @Override
    public synchronized String getStringOrDefault(String key, String defaultValue) {
        String value = values.get(key.startsWith("/") ? key.substring(1) : key);
        return value != null ? value : defaultValue;
    }

    @Override
    public synchronized void load(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            put("", new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            Log.w("PackageSecrets", "config not loaded: " + e);
        }
    }

    private void put(String prefix, JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                put(prefix + key + "/", (JSONObject) value);
            } else {
                values.put(prefix + key, String.valueOf(value));
            }
        }
    }
}
