package unnamed;

/** Stand-in for AppGallery Connect app linking's Android part of a link (library not served). */
public class AndroidLinkInfo {
    public String packageName;
    public String fallbackUrl;
    public long minVersion;

    public long getMinVersion() {
        return minVersion;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setMinVersion(long minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
