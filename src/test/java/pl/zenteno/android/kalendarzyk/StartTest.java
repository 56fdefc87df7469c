/*
 * Robolectric tests of the start path. launch builds StartChooserActivity, answers a consent
 * request with RESULT_OK if one was made, and returns the class of the activity it starts next.
 * With no stored cycle that is InitActivity, and with one it is MainActivity. pickDay and choose
 * drive InitActivity's date dialog and option dialogs the way a user would. The last test checks
 * that a future date and a missing menstruation length are refused, and that full input is saved
 * as a Period and a preference before MainActivity opens.
 */
package pl.zenteno.android.kalendarzyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppFormats;
import unnamed.Period;
import unnamed.PeriodStorage;
import unnamed.PrefsHelper;

/** The start: the launcher opens the first-run screen or the main screen; the first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context);

    /** Opens the launcher activity, agrees on the consent screen it asks for, and answers the screen it then opens. */
    private String launch() {
        StartChooserActivity chooser = Robolectric.buildActivity(StartChooserActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(chooser).getNextStartedActivityForResult();
        // No request for a result means the chooser is expected to have started the next screen
        // directly.
        if (consent != null) {
            // Handing back RESULT_OK with no data lets the chooser carry on as it would after
            // agreement.
            shadowOf(chooser).receiveResult(consent.intent, Activity.RESULT_OK, null);
        }
        // Throws NullPointerException if the chooser started nothing, which fails the test.
        return shadowOf(chooser).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensTheFirstRunScreen() {
        assertEquals(InitActivity.class.getName(), launch());
    }

    @Test
    public void storedSettingsOpenTheMainScreenWithFourTabs() {
        // A fixed past date is enough, because this test only checks which screen opens.
        prefs.edit().putString("pl.zenteno.android.kalendarzyk.first_period_day", "2024-01-01")
                .putInt("pl.zenteno.android.kalendarzyk.period_duration", 28)
                .putInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5).commit();
        assertEquals(MainActivity.class.getName(), launch());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    private static void pickDay(InitActivity init, DateTime day) {
        init.findViewById(R.id.rl_first_period_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 while the picker's run 0 to 11, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void choose(InitActivity init, int row, String option) {
        init.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup options = dialog.findViewById(R.id.rg_mainGroup);
        for (int i = 0; i < options.getChildCount(); i++) {
            // The option is matched by its visible text, so the string passed in must equal a
            // radio label exactly; with no match, nothing is clicked.
            if (((RadioButton) options.getChildAt(i)).getText().toString().equals(option)) {
                options.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void firstRunSetupStoresThePeriodAndOpensTheMainScreen() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        // Two days ahead is in the future, so the day must be refused with a toast and not stored.
        pickDay(init, DateTime.now().plusDays(2));
        assertEquals(init.getString(R.string.choose_date_error), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));

        // withTimeAtStartOfDay sets the expected day to midnight, the value the stored Period
        // start is compared with.
        DateTime firstDay = DateTime.now().minusDays(10).withTimeAtStartOfDay();
        pickDay(init, firstDay);
        // The menstruation length is left unset on purpose, so the next press must be refused.
        choose(init, R.id.rl_cycle_duration, "30 days");
        init.findViewById(R.id.tv_btn_next).performClick();
        assertEquals(init.getString(R.string.no_all_user_data_chosen), ShadowToast.getTextOfLatestToast());
        // No screen was started and the activity is still open, so the incomplete input blocked
        // the step.
        assertNull(shadowOf(init).getNextStartedActivity());
        assertFalse(init.isFinishing());

        choose(init, R.id.rl_menstruation_length, "6");
        init.findViewById(R.id.tv_btn_next).performClick();
        // Reads the stored period back to check that all three chosen values reached storage.
        Period period = PeriodStorage.getLastPeriod(context);
        assertEquals(firstDay.toDate(), period.getStartDate());
        assertEquals(30, period.getCycleLength().intValue());
        assertEquals(6, period.getMenstruationDays().intValue());
        assertEquals(firstDay.toString(AppFormats.DATE_FORMAT),
                prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));
        // Full input starts the main screen and finishes the first-run screen, so back does not
        // return to it.
        assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }
}
