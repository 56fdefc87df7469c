package unnamed;

/** Stand-in for AppGallery Connect app linking's answer with the link behind a URL (library not served). */
public class QueryLinkResult extends BaseResult {
    public LinkInfo linkInfo;

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }
}
