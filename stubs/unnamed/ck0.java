package unnamed;

/** Stand-in for AppGallery Connect app linking's request for the link behind a URL (library not served). */
public class ck0 {
    public String url;

    public void a(String url) {
        this.url = url;
    }
}
