package unnamed;

/** Stand-in for AppGallery Connect app linking's campaign of a link (library not served). */
public class xj0 {
    public String channel;
    public String medium;
    public String name;

    public void a(String channel) {
        this.channel = channel;
    }

    public void b(String medium) {
        this.medium = medium;
    }

    public void c(String name) {
        this.name = name;
    }
}
