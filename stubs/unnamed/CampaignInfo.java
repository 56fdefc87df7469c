package unnamed;

/** Stand-in for AppGallery Connect app linking's campaign of a link (library not served). */
public class CampaignInfo {
    public String channel;
    public String medium;
    public String name;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setName(String name) {
        this.name = name;
    }
}
