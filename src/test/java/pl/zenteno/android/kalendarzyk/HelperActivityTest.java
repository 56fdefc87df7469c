/*
 * Robolectric tests of HelperActivity, which shows one fragment in R.id.helper_container chosen by
 * a boolean extra. start builds the activity through setup, with or without that extra. shown
 * reads the fragment back, and texts flattens a view tree into the strings of its TextViews. A
 * missing or true extra gives OtherAppsFragment. False gives AboutUsFragment with the app's
 * details, a consent launch and an up button that finishes the activity.
 */
package pl.zenteno.android.kalendarzyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import pl.interia.rodo.RodoConsentActivity;
import unnamed.AboutUsFragment;
import unnamed.OtherAppsFragment;

@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {
    private static HelperActivity start(Boolean showOtherApps) {
        Intent intent = new Intent();
        // A null argument leaves the extra out entirely, which tests the activity's default rather
        // than an explicit value.
        if (showOtherApps != null) {
            intent.putExtra("pl.zenteno.android.kalendarzyk.show_other_apps", showOtherApps);
        }
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class, intent);
        return controller.setup().get();
    }

    private static Fragment shown(HelperActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.helper_container);
    }

    /**
     * Walks depth-first with children in index order. Buttons count too, since they are TextViews,
     * and views that are neither kind add nothing. Returns the same list it was given.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void showsOtherAppsUnlessAskedForAboutUs() {
        assertTrue(shown(start(null)) instanceof OtherAppsFragment);
        assertTrue(shown(start(true)) instanceof OtherAppsFragment);
    }

    @Test
    public void aboutUsShowsItsOptionsUnderThePinnedTitleAndOpensConsent() {
        HelperActivity activity = start(false);
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof AboutUsFragment);
        // The action bar title must be the about-us string whenever that fragment is shown.
        assertEquals(activity.getString(R.string.about_us), activity.getSupportActionBar().getTitle().toString());
        List<String> texts = texts(fragment.getView(), new ArrayList<>());
        // The version line joins version name and code as "name (code)", and the whole collected
        // list is printed if any expected text is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of(activity.getString(R.string.app_name), "1.5.1 (19010501)",
                activity.getString(R.string.about_us_content_part3), activity.getString(R.string.legal_issues_content_part2))));

        // Called directly, so the check covers only the start of RodoConsentActivity and not how
        // the button reaches it.
        activity.showRodoDialog();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RodoConsentActivity.class.getName(), next.getComponent().getClassName());

        // android.R.id.home is the id the action bar's up button reports, and handling it must
        // return true and finish the activity.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        assertTrue(activity.onOptionsItemSelected(up));
        assertTrue(activity.isFinishing());
    }
}
