package unnamed;

/** Stand-in for AppGallery Connect app linking's request for the link behind a URL (library not served). */
public class QueryLinkRequest {
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
