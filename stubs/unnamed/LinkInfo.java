package unnamed;

/** Stand-in for AppGallery Connect app linking's link description (library not served), under its obfuscated setters. */
public class LinkInfo {
    public String uriPrefix;
    public String deepLink;
    public vj0 androidLinkInfo;
    public xj0 campaignInfo;
    public ek0 socialCardInfo;

    public vj0 a() {
        return androidLinkInfo;
    }

    public String b() {
        return deepLink;
    }

    public void c(vj0 androidLinkInfo) {
        this.androidLinkInfo = androidLinkInfo;
    }

    public void d(xj0 campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public void e(String deepLink) {
        this.deepLink = deepLink;
    }

    public void f(ek0 socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public void g(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }
}
