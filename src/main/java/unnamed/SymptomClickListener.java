/*
 * Keeps the fragment, the open day menu and the tapped section, and on a click works only through
 * the fragment's currentDay and its date.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import pl.zenteno.android.kalendarzyk.MainActivity;

/**
 * A section item of the calendar's day menu: stores the shown day when it is not stored yet, so
 * that the section's dialog edits an attached record with an id, then opens that dialog.
 */
public class SymptomClickListener implements View.OnClickListener {

    private final CalendarFragment fragment;
    private final Dialog menu;
    private final SectionInfo section;

    public SymptomClickListener(CalendarFragment fragment, Dialog menu, SectionInfo section) {
        this.fragment = fragment;
        this.menu = menu;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // hasDay checks by date, so a stored day is not saved twice. A null currentDay skips the
        // save but still opens the dialog.
        if (fragment.currentDay != null
                && !DayRepository.hasDay(fragment.getActivity(), fragment.currentDay.getDate())) {
            DayRepository.save(fragment.getActivity(), fragment.currentDay);
        }
        menu.dismiss();
        MainActivity.updateTabIcons();
        fragment.showSymptomDialog(section);
    }
}
