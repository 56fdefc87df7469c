package unnamed;

import android.content.Context;

/** Stand-in for AppGallery Connect's core instance (AGConnectInstance; library not served): holds the app's context for the Huawei services. */
public class ServicesInitializer {
    private static ServicesInitializer instance;
    private final Context context;

    private ServicesInitializer(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        instance = new ServicesInitializer(context.getApplicationContext());
    }

    public static synchronized ServicesInitializer getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
