package unnamed;

import android.os.Bundle;

import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

/**
 * Stand-in for the maker's about-us library (not served by a registry): makes the about-us screen
 * for the given options.
 */
public final class AboutUsFragmentFactory {
    private AboutUsFragmentFactory() {
    }

    public static AboutUsFragment newInstance(AboutUsOptions options) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(AboutUsFragment.ARG_OPTIONS, options);
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
