/*
 * Prefixes tags with SmartPush. and writes debug lines; logBody and logBasic start false.
 */
package unnamed;

import android.util.Log;

/**
 * The push library's log class: tags and debug lines for the library's own code, and the switches for
 * how much of the HTTP traffic the network module logs.
 */
public final class AppLog {

    public static boolean logBody;
    public static boolean logBasic;

    private AppLog() {
    }

    public static String tag(String name) {
        return "SmartPush." + name;
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(tag, String.valueOf(msg));
    }
}
