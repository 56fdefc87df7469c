package unnamed;

/**
 * Stand-in for the RODO (GDPR consent) library's listener: the consent stand-in calls onRodoReady
 * once the user's choice is known, and reports its own screen through the other methods.
 */
public interface RodoListener {
    void onRodoReady();

    void onEndPageView();

    void onAppStateEnter(int state);

    void onAppStateExit(int state);

    void onEvent(String category, String action, String label);
}
