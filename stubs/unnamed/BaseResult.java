package unnamed;

/** Stand-in for the AppGallery Connect result base (library not served): the service's code (0 is success) and message. */
public class BaseResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
