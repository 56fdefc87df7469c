package unnamed;

/** Stand-in for AppGallery Connect app linking's social card of a link (library not served). */
public class SocialCardInfo {
    public String description;
    public String imageUrl;
    public String title;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
