package com.gemius.sdk.audience;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Gemius audience hit (the SDK is not served by a registry, and its collector is
 * not reachable). sendEvent records the hit, addressed with the configured host and script
 * identifier, in SENT instead of sending it.
 */
public final class AudienceEvent {
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> parameters = new TreeMap<>();

    public AudienceEvent(Context context) {
    }

    public void addExtraParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void sendEvent() {
        AudienceConfig config = AudienceConfig.getSingleton();
        SENT.add(config.getHitCollectorHost() + " " + config.getScriptIdentifier() + " " + parameters);
    }
}
