package unnamed;

/**
 * Stand-in for the about-us library's host interface: the activity that shows AboutUsFragment
 * opens the privacy (RODO consent) screen when asked.
 */
public interface RodoDialogHost {
    void showRodoDialog();
}
