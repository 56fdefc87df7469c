package unnamed;

/** Stand-in for AppGallery Connect app linking's resolved link data (library not served). */
public class AppLinkData {
    public final String link;
    public final String deepLink;
    public final long minVersion;
    public final long clickTimestamp;

    public AppLinkData(String link, String deepLink, long minVersion, long clickTimestamp) {
        this.link = link;
        this.deepLink = deepLink;
        this.minVersion = minVersion;
        this.clickTimestamp = clickTimestamp;
    }
}
