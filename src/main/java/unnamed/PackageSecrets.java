/*
 * Abstract lookup of string values by key, with load reading values from an input stream.
 * getInstance keeps a process-wide map keyed by package name and creates a DefaultPackageSecrets
 * with the supplied context on the first request.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One cached instance per package name.
 */
public abstract class PackageSecrets {
    public static final Map<String, PackageSecrets> INSTANCES = new HashMap<>();
    public static final Object LOCK = new Object();

    public abstract String getString(String key);

    public abstract String getStringOrDefault(String key, String defaultValue);

    public static PackageSecrets getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null; the package
        // name comes from whichever context is used.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return getInstance(context, context.getPackageName());
    }

    public static PackageSecrets getInstance(Context context, String packageName) {
        PackageSecrets packageSecrets;
        // Lookup and insert happen under one lock, so concurrent first calls for a package create
        // a single instance. Later calls return that instance even when a different context is
        // passed.
        synchronized (LOCK) {
            packageSecrets = INSTANCES.get(packageName);
            if (packageSecrets == null) {
                packageSecrets = new DefaultPackageSecrets(context, packageName);
                INSTANCES.put(packageName, packageSecrets);
            }
        }
        return packageSecrets;
    }

    public abstract void load(InputStream inputStream);
}
