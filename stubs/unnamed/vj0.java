package unnamed;

/** Stand-in for AppGallery Connect app linking's Android part of a link (library not served). */
public class vj0 {
    public String packageName;
    public String fallbackUrl;
    public long minVersion;

    public long a() {
        return minVersion;
    }

    public void b(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void c(long minVersion) {
        this.minVersion = minVersion;
    }

    public void d(String packageName) {
        this.packageName = packageName;
    }
}
