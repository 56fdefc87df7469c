package unnamed;

/** Stand-in for AppGallery Connect app linking's answer with the link behind a URL (library not served). */
public class dk0 extends BaseResult {
    public LinkInfo linkInfo;

    public LinkInfo d() {
        return linkInfo;
    }
}
