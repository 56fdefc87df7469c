package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maker's "other apps" screen (not served by a registry). The real list comes
 * from the maker's server, which cannot be reached, so this is a plain screen with its heading.
 */
public class OtherAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("Other apps");
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
