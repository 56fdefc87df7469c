/*
 * Opens a yes/no confirmation from the day menu; nothing is written unless yes is pressed. Yes
 * parses the shown day's date with AppFormats.DATE_FORMAT and passes it to
 * SettingsFragment.savePeriodStart. It then reselects the date so the fragment redraws, and
 * refreshes every pager page when a pager exists. Both buttons close the dialog and update the tab
 * icons.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

/**
 * The settings item of the calendar's day menu: after a yes, the shown day becomes the start of
 * the cycle, with the stored cycle and menstruation lengths.
 */
public class PreferencesClickListener implements View.OnClickListener {

    private final CalendarFragment fragment;
    private final Dialog menu;
    private final SharedPreferences prefs;

    public PreferencesClickListener(CalendarFragment fragment, Dialog menu, SharedPreferences prefs) {
        this.fragment = fragment;
        this.menu = menu;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        final Dialog dialog = new Dialog(fragment.getActivity());
        // requestFeature must come before setContentView; calling it after the content is set
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_yes_no);
        ((TextView) dialog.findViewById(R.id.confirmation_title)).setText(R.string.mark_first_day_of_menstruation);
        dialog.findViewById(R.id.button_yes).setOnClickListener(view -> {
            String date = fragment.currentDay.getDate();
            SettingsFragment.savePeriodStart(fragment.getActivity(), AppFormats.DATE_FORMAT.parseDateTime(date),
                    prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", 28),
                    prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", 4), CalendarFragment.TAG);
            fragment.onDateSelected(date);
            // getViewPager can return null, and then only this fragment is refreshed, through
            // onDateSelected.
            if (MainActivity.getViewPager() != null) {
                ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).refreshAll();
            }
            dialog.dismiss();
            MainActivity.updateTabIcons();
        });
        dialog.findViewById(R.id.button_no).setOnClickListener(view -> {
            dialog.dismiss();
            MainActivity.updateTabIcons();
        });
        dialog.show();
    }
}
