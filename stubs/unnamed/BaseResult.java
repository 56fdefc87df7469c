package unnamed;

/** Stand-in for the AppGallery Connect result base (library not served): the service's code (0 is success) and message. */
public class BaseResult {
    public int code;
    public String message;

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    public boolean c() {
        return code == 0;
    }
}
