package unnamed;

/** Stand-in for AppGallery Connect app linking's link description (library not served). */
public class LinkInfo {
    public String uriPrefix;
    public String deepLink;
    public AndroidLinkInfo androidLinkInfo;
    public CampaignInfo campaignInfo;
    public SocialCardInfo socialCardInfo;

    public AndroidLinkInfo getAndroidLinkInfo() {
        return androidLinkInfo;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setAndroidLinkInfo(AndroidLinkInfo androidLinkInfo) {
        this.androidLinkInfo = androidLinkInfo;
    }

    public void setCampaignInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setSocialCardInfo(SocialCardInfo socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }
}
