package unnamed;

/** Stand-in for the AppGallery Connect crash SDK's collection switch (library not served); off until turned on. */
public class CrashCollectionSettings {
    private static final CrashCollectionSettings INSTANCE = new CrashCollectionSettings();
    private volatile boolean collectionEnabled;

    public static CrashCollectionSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }

    public void setCollectionEnabled(boolean collectionEnabled) {
        this.collectionEnabled = collectionEnabled;
    }
}
