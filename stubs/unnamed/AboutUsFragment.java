package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

/**
 * Stand-in for the maker's about-us screen (not served by a registry). It shows what its options
 * hold: the app's name, "version name (version code)" and the two content texts, and a button that
 * asks the hosting {@link RodoDialogHost} for the privacy (consent) screen.
 */
public class AboutUsFragment extends Fragment {
    static final String ARG_OPTIONS = "about_us_options";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AboutUsOptions options = requireArguments().getParcelable(ARG_OPTIONS);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, options.getAppName(), 22);
        addText(layout, options.getAppVersionName() + " (" + options.getAppVersionCode() + ")", 14);
        addText(layout, options.getContentPart3(), 16);
        addText(layout, options.getLegalIssuesContentPart2(), 16);
        if (getActivity() instanceof RodoDialogHost) {
            Button privacy = new Button(getContext());
            privacy.setText("Privacy settings");
            privacy.setOnClickListener(v -> ((RodoDialogHost) getActivity()).showRodoDialog());
            layout.addView(privacy);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(layout);
        return scroll;
    }

    private void addText(LinearLayout layout, String text, int size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setPadding(0, 0, 0, (int) (12 * getResources().getDisplayMetrics().density));
        layout.addView(view);
    }
}
