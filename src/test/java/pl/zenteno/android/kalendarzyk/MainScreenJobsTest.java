/*
 * Robolectric tests of MainActivity against a stored cycle that began six days ago. They walk the
 * four tabs and check each tab's icon, page fragment, page-view hit and banner visibility. They
 * check that a saved language survives start-up. They test the two-press back rule by moving the
 * activity's lastBackPressTime field. Finally they check that destroying the activity deletes
 * today's day record only when nothing was entered into it. The @Before step stores a first period
 * day, a cycle length and a menstruation length, so the main screen has a cycle to show.
 */
package pl.zenteno.android.kalendarzyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.interia.iwamobilesdk.IWA;
import unnamed.AppFormats;
import unnamed.CalendarFragment;
import unnamed.DayRecord;
import unnamed.DayRepository;
import unnamed.HomeFragment;
import unnamed.PillsFragment;
import unnamed.PrefsHelper;
import unnamed.SettingsFragment;

/** The main screen: its four tabs, the double back press and the clean-up of today's empty record. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context);
    /**
     * Today's date in the same AppFormats pattern that DayRepository.getByDate is queried with
     * below.
     */
    private final String today = DateTime.now().toString(AppFormats.DATE_FORMAT);

    @Before
    public void storeACycle() {
        // commit() writes synchronously, unlike apply(), so the activity built in each test
        // already sees these values.
        prefs.edit().putString("pl.zenteno.android.kalendarzyk.first_period_day", DateTime.now().minusDays(6).toString(AppFormats.DATE_FORMAT))
                .putInt("pl.zenteno.android.kalendarzyk.period_duration", 28)
                .putInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5).commit();
    }

    @Test
    public void eachTabShowsItsPageReportsItAndHidesTheBannerOnPillsOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        int[] icons = {R.drawable.ic_tab_info, R.drawable.ic_tab_calendar, R.drawable.ic_tab_pill, R.drawable.ic_tab_settings};
        Class<?>[] pages = {HomeFragment.class, CalendarFragment.class, PillsFragment.class, SettingsFragment.class};
        String[] screens = {"start", "kalendarz", "pigulka", "ustawienia"};
        assertEquals(4, tabs.getTabCount());

        // Tab 0 is visited last because a TabLayout starts with its first tab selected, so each
        // select() here is a real change of tab.
        for (int i : new int[] {1, 2, 3, 0}) {
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
            // Hit count before the switch, so only hits sent by this switch are searched.
            int hits = IWA.INSTANCE.hits.size();
            tabs.getTabAt(i).select();
            // Runs the posted page change and fragment work before anything is checked.
            ShadowLooper.idleMainLooper();

            assertEquals(i, main.viewPager.getCurrentItem());
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
            // is how the page at position i is found.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertTrue(pages[i].isInstance(page) && page.isMenuVisible() && page.getView() != null);
            assertTrue(IWA.INSTANCE.hits.subList(hits, IWA.INSTANCE.hits.size()).contains("pageview " + screens[i]));
            // Index 2 is the pills tab, the only one on which the banner is gone.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, main.adView.getVisibility());
        }
    }

    @Test
    public void aSavedLanguageOtherThanTheDevicesIsKeptOnTheNextStart() {
        // The language is stored before start-up, and after setup the key must still hold "pl"
        // rather than be reset.
        prefs.edit().putString("pl.zenteno.android.kalendarzyk.app_language", "pl").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("pl", prefs.getString("pl.zenteno.android.kalendarzyk.app_language", null));
    }

    /** A first press shows the toast; a second within 4 s closes; a press after 4 s counts as a first one again. */
    @Test
    public void backTwiceWithinFourSecondsCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();
        assertEquals(main.getString(R.string.close_calendarzyk), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Moving the recorded press 5000 ms back puts it outside the 4 s window, so the next press
        // counts as a first one and shows a second toast.
        main.lastBackPressTime -= 5000;
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // This press comes right after the previous one, well inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingRemovesTodaysRecordOnlyWhenItHoldsNothing() {
        ActivityController<MainActivity> empty = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the main screen alone is enough to create a record for today, even though
        // nothing was entered.
        assertNotNull(DayRepository.getByDate(context, today));
        empty.pause().stop().destroy();
        assertNull(DayRepository.getByDate(context, today));

        // A record with a note holds something, so destroying the activity must leave it in place.
        DayRepository.save(context, new DayRecord(null, today, 8, null, -1, -1, "Dentist", new Date()));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals("Dentist", DayRepository.getByDate(context, today).getNote());
    }
}
