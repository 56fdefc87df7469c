package unnamed;

/** Stand-in for AppGallery Connect app linking's social card of a link (library not served). */
public class ek0 {
    public String description;
    public String imageUrl;
    public String title;

    public void a(String description) {
        this.description = description;
    }

    public void b(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void c(String title) {
        this.title = title;
    }
}
