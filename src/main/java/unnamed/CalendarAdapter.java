/*
 * getItem makes a new fragment only when the FragmentManager has none for the position.
 * instantiateItem records whichever instance it hands back, so pages holds the live fragment for
 * each position. refreshAll and updateDay then call the listener interfaces on every added page
 * that implements them.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The four pages of the main screen: home, calendar, pills and settings. It keeps the live page
 * instances, so a changed cycle start or an updated day reaches every page that shows it.
 */
public class CalendarAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * Its length of four is the page count.
     */
    private final Fragment[] pages = new Fragment[4];

    public CalendarAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The application context outlives the activity, so the adapter holds no reference to the
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CalendarFragment();
            case 2:
                return new PillsFragment();
            // Position 3, and any larger one, gives settings.
            default:
                return new SettingsFragment();
        }
    }

    /** Also records the page that the FragmentManager restored without calling getItem. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pages[position] = (Fragment) page;
        return page;
    }

    /** The cycle start changed: every page redraws its cycle. */
    public void refreshAll() {
        for (Fragment page : pages) {
            // Pages not yet created or no longer added are skipped.
            if (page != null && page.isAdded() && page instanceof DayChangeListener) {
                try {
                    ((DayChangeListener) page).onStartDateChanged();
                } catch (Exception e) {
                    // A failing page is logged, and the loop goes on to the rest.
                    CalendarUtils.logDebug("CalendarAdapter ->", "refreshAll: " + e);
                }
            }
        }
    }

    /** A day record was saved: every page showing that day takes it. */
    public void updateDay(DayRecord day) {
        for (Fragment page : pages) {
            if (page != null && page.isAdded() && page instanceof CurrentDayListener) {
                try {
                    ((CurrentDayListener) page).onCurrentDayUpdated(day, CalendarUtils.getOrCreateCycle(context));
                } catch (Exception e) {
                    CalendarUtils.logDebug("CalendarAdapter ->", "updateDay: " + e);
                }
            }
        }
    }
}
