/*
 * Collects three inputs on first launch, the first day of the last period, the cycle length and
 * the menstruation length, and stores each in SharedPreferences as soon as it is confirmed, so
 * reopening the screen restores earlier choices. Both lengths are picked in radio-button dialogs
 * that keep a pending value in localCycleDuration or localMenstruationDays and copy it into
 * cycleDuration or menstruationDays only on OK. When all three are set, Next saves a Period
 * through PeriodStorage and replaces this screen with MainActivity. onCreate calls initPrefs and
 * initViews before restoreSavedData, which reads prefs and writes to the views those two set.
 */
package pl.zenteno.android.kalendarzyk;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import unnamed.AppFormats;
import unnamed.Analytics;
import unnamed.CalendarUtils;
import unnamed.PrefsHelper;
import unnamed.Period;
import unnamed.PeriodStorage;

public class InitActivity extends AppCompatActivity  {

    public RelativeLayout firstPeriodDayLayout;
    public RelativeLayout cycleDurationLayout;
    public RelativeLayout menstruationDaysLayout;

    public TextView firstPeriodDayText;
    public TextView cycleDurationText;
    public TextView menstruationDurationText;
    public TextView nextButton;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    /**
     * -1 means no pending length; the OK handlers refuse to save while it is still -1.
     */
    public int localCycleDuration = -1;
    public int localMenstruationDays = -1;
    /**
     * Committed lengths, loaded from preferences with -1 when nothing was saved; hasRequiredInputs
     * treats -1 as missing.
     */
    public int cycleDuration;
    public int menstruationDays;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 makes the first
     * press always show it.
     */
    public long lastBackPressTime = 0;

    public DateTime firstPeriodDay;
    public List<String> cycleDurationOptions;
    public List<String> menstruationDaysOptions;

    public String cycleDurationLabel;
    public String menstruationDurationLabel;
    public String appLanguage;

    public FrameLayout loadingLayout;
    public Toast backToast;
    public Period cycleSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPrefs();

        setContentView(R.layout.activity_first_init);

        Analytics.trackVisit(this);
        Analytics.onScreenCreated(hashCode());


        initViews();

        restoreSavedData();

        // The loading overlay starts hidden and is shown only while Next hands over to
        // MainActivity.
        CalendarUtils.setVisible(loadingLayout, false);

        firstPeriodDayLayout.setOnClickListener(view -> {
            Analytics.logEvent(InitActivity.this,"dzien_miesiaczka","wysw",null,"dzien_miesiaczka_wysw");
            // DatePickerDialog months count from 0 and Joda's from 1, hence the minus one; the
            // picker opens on today's date.
            DatePickerDialog dialog = new DatePickerDialog(InitActivity.this,  dateSetListener, DateTime.now().getYear(), DateTime.now().getMonthOfYear() - 1, DateTime.now().getDayOfMonth());
            dialog.show();
            // Cancelling the picker only logs an event and leaves any earlier date in place.
            dialog.setOnCancelListener(dialog1 -> Analytics.logEvent(InitActivity.this,"dzien_miesiaczka","anuluj",null,"dzien_miesiaczka_anuluj"));
        });

        cycleDurationLayout.setOnClickListener(view ->{
            Analytics.logEvent(InitActivity.this,"cykl","wysw",null,"cykl_wysw");
            final Dialog durationDialog = new Dialog(InitActivity.this);
            durationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not dismiss it, leaving the OK and Cancel handlers to
            // decide what happens to the pending choice.
            durationDialog.setCanceledOnTouchOutside(false);
            durationDialog.setContentView(R.layout.custom_dialog_simple);
            final RadioGroup radioGroup = durationDialog.findViewById(R.id.rg_mainGroup);
            final TextView confirmButton = durationDialog.findViewById(R.id.btn_ok);
            final TextView cancelButton = durationDialog.findViewById(R.id.btn_cancel);


            for (final String duration : cycleDurationOptions) {
                final RadioButton btn = (RadioButton) View.inflate(getApplicationContext(), R.layout.item_radiobutton, null);
                btn.setText(duration);
                radioGroup.addView(btn);
                // the first two characters of an option hold its number of days
                btn.setTag(duration.substring(0, Math.min(duration.length(), 2)));
                // Preselects the option matching the stored length: with cycleDuration 28, the
                // button tagged "28" is checked and becomes the pending value and label; the
                // change listener is attached afterwards, so this does not fire it.
                if(btn.getTag().toString().equals(String.valueOf(cycleDuration))) {
                    btn.setChecked(true);
                    localCycleDuration = Integer.valueOf(btn.getTag().toString());
                    cycleDurationLabel = duration;
                }

                // Each new selection replaces the pending length and label; nothing is saved until
                // OK.
                btn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if(isChecked){
                        cycleDurationLabel = btn.getText().toString();
                        localCycleDuration = Integer.valueOf(cycleDurationLabel.substring(0, Math.min(cycleDurationLabel.length(), 2)));
                        CalendarUtils.logDebug("PillsFragment ->","localCycleDuration: "+ localCycleDuration);
                    }
                });
            }

            confirmButton.setOnClickListener(v -> {
                Analytics.logEvent(InitActivity.this,"cykl","gotowe",null,"cykl_gotowe");
                // -1 here means no option was stored or checked, so the dialog stays open and a
                // toast asks for a choice.
                if (localCycleDuration != -1) {
                    cycleDuration = localCycleDuration;
                    // Both the number and the displayed label are stored so restoreSavedData can
                    // show the label without rebuilding it.
                    prefsEditor.putInt("pl.zenteno.android.kalendarzyk.period_duration", localCycleDuration).apply();
                    prefsEditor.putString("pl.zenteno.android.kalendarzyk.period_duration_str", cycleDurationLabel).apply();
                    cycleDurationText.setText(cycleDurationLabel);
                    durationDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_cycleDuration_chosen, Toast.LENGTH_LONG).show();
                }
            });

            // Cancel resets localCycleDuration to the stored value, so a choice that was cancelled
            // is not saved by a later confirm.
            cancelButton.setOnClickListener(v -> {
                Analytics.logEvent(InitActivity.this,"cykl","anuluj",null,"cykl_anuluj");
                localCycleDuration = cycleDuration;
                durationDialog.dismiss();
            });

            durationDialog.show();
        });

        menstruationDaysLayout.setOnClickListener(view -> {
            Analytics.logEvent(InitActivity.this,"czas_miesiaczka","wysw",null,"czas_miesiaczka_wysw");

            final Dialog daysDialog = new Dialog(InitActivity.this);

            daysDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            daysDialog.setCanceledOnTouchOutside(false);
            daysDialog.setContentView(R.layout.custom_dialog_simple);
            final RadioGroup radioGroup = daysDialog.findViewById(R.id.rg_mainGroup);
            final TextView confirmButton = daysDialog.findViewById(R.id.btn_ok);
            final TextView cancelButton = daysDialog.findViewById(R.id.btn_cancel);
            final TextView title = daysDialog.findViewById(R.id.tv_title);
            title.setText(R.string.enter_menstruationDays);

            // Mirrors the cycle dialog: tags from the option text, preselection from the stored
            // menstruationDays, a pending value held until OK and reset to the stored value on
            // Cancel.
            for (String day : menstruationDaysOptions) {
                final RadioButton btn = (RadioButton) View.inflate(getApplicationContext(), R.layout.item_radiobutton, null);
                btn.setText(day);
                radioGroup.addView(btn);
                btn.setTag(day.substring(0, Math.min(day.length(), 2)));
                if(btn.getTag().toString().equals(String.valueOf(menstruationDays))){
                    btn.setChecked(true);
                    localMenstruationDays = Integer.valueOf(btn.getTag().toString());
                    menstruationDurationLabel = day;
                }
                btn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if(isChecked){
                        menstruationDurationLabel = btn.getText().toString();
                        localMenstruationDays = Integer.valueOf(menstruationDurationLabel.substring(0, Math.min(menstruationDurationLabel.length(), 2)));
                        CalendarUtils.logDebug("PillsFragment ->","localMenstruationDays: "+ localMenstruationDays);
                    }
                });
            }

            confirmButton.setOnClickListener(v -> {
                Analytics.logEvent(InitActivity.this,"czas_miesiaczka","gotowe",null,"czas_miesiaczka_gotowe");
                if (localMenstruationDays != -1) {
                    menstruationDays = localMenstruationDays;
                    prefsEditor.putInt("pl.zenteno.android.kalendarzyk.menstruation_days", localMenstruationDays).apply();
                    prefsEditor.putString("pl.zenteno.android.kalendarzyk.menstruation_duration_str", menstruationDurationLabel).apply();
                    menstruationDurationText.setText(menstruationDurationLabel);
                    daysDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.enter_menstruationDays, Toast.LENGTH_LONG).show();
                }
            });

            cancelButton.setOnClickListener(v -> {
                Analytics.logEvent(InitActivity.this,"czas_miesiaczka","anuluj",null,"czas_miesiaczka_anuluj");
                localMenstruationDays = menstruationDays;
                daysDialog.dismiss();
            });

            daysDialog.show();
        });

        nextButton.setOnClickListener(view -> {
            if(hasRequiredInputs()) {
                Analytics.logEvent(InitActivity.this,"pierwsza_plansza","klik",null,"pierwsza_plansza_klik");
                // The first argument is null and the third is the start of yesterday: if now is
                // 15:00 on some day, it is 00:00 of the day before.
                cycleSettings = new Period(null,
                        firstPeriodDay.toDate(),
                        DateTime.now().minusDays(1).withTimeAtStartOfDay().toDate(),
                        cycleDuration,
                        menstruationDays);

                // Saving happens before the overlay and the switch to MainActivity; finish removes
                // this screen so back from MainActivity does not return to setup.
                PeriodStorage.save(getApplicationContext(), cycleSettings);
                CalendarUtils.setVisible(loadingLayout, true);
                startActivity(new Intent(InitActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Returns true only when the date is set and neither length is -1; otherwise it shows a short
     * toast and returns false, which stops Next from saving.
     */
    public final boolean hasRequiredInputs() {
        if(firstPeriodDay != null) {
            if(cycleDuration != -1) {
                if(menstruationDays != -1){
                    return true;
                }
            }
        }
        Toast.makeText(getApplicationContext(), R.string.no_all_user_data_chosen, Toast.LENGTH_SHORT).show();
        return false;
    }

    public final void initViews() {
        loadingLayout = findViewById(R.id.fl_loading_card_first_init);
        firstPeriodDayLayout = findViewById(R.id.rl_first_period_day);
        cycleDurationLayout = findViewById(R.id.rl_cycle_duration);
        menstruationDaysLayout = findViewById(R.id.rl_menstruation_length);
        firstPeriodDayText = findViewById(R.id.tv_first_period_day);
        cycleDurationText = findViewById(R.id.tv_cycle_length);
        menstruationDurationText = findViewById(R.id.tv_menstruation_time);
        nextButton = findViewById(R.id.tv_btn_next);
        // Entries of both string arrays must begin with the day count, since the dialogs parse
        // their first two characters as a number.
        cycleDurationOptions = Arrays.asList(getResources().getStringArray(R.array.PillsArray));
        menstruationDaysOptions = Arrays.asList(getResources().getStringArray(R.array.menstruationDaysList));
    }

    /**
     * Requires initPrefs and initViews to have run, as it reads prefs and writes to the text
     * views.
     */
    public final void restoreSavedData() {
        cycleDuration = prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", -1);
        menstruationDays = prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", -1);
        final String firstPeriodDayStr = prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null);
        // Without a saved date firstPeriodDay stays null, so Next keeps refusing until a date is
        // picked.
        if (firstPeriodDayStr != null) {
            // Parsed with DATE_FORMAT, the same formatter dateSetListener writes with, so the two
            // must stay in step.
            firstPeriodDay = AppFormats.DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getApplicationContext())).parseDateTime(firstPeriodDayStr);
            firstPeriodDayText.setText(firstPeriodDay.toString(AppFormats.DISPLAY_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getApplicationContext()))));
        }
        if (menstruationDays != -1) {
            // Falls back to the loading_msg text if the number was saved but its label was not.
            menstruationDurationText.setText(prefs.getString("pl.zenteno.android.kalendarzyk.menstruation_duration_str", getString(R.string.loading_msg)));
        }
        if(cycleDuration != -1) {
            cycleDurationText.setText(prefs.getString("pl.zenteno.android.kalendarzyk.period_duration_str", getString(R.string.loading_msg)));
        }
    }

    public final void initPrefs() {
        prefs = PrefsHelper.getPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        final String defaultLanguage = Locale.getDefault().getLanguage().trim(); //device locale
        appLanguage = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", null); //saved app language

        // Keeps a saved language only when it is non-empty and differs from the device language;
        // otherwise the device language is used and written back. For example, saved "en" on a
        // "pl" device stays "en" and nothing is written.
        if(appLanguage == null || appLanguage.equals(defaultLanguage) || appLanguage.isEmpty()) {
            appLanguage = defaultLanguage;
            prefsEditor.putString("pl.zenteno.android.kalendarzyk.app_language", defaultLanguage).apply();
        }
    }

    public DatePickerDialog.OnDateSetListener dateSetListener
            = (view, year, month, dayOfMonth) -> {

        Analytics.logEvent(InitActivity.this,"dzien_miesiaczka","gotowe",null,"dzien_miesiaczka_gotowe");

        // Builds local midnight of the picked day; the picker's 0-based month becomes 1-based, so
        // month 0 gives January.
        final DateTime dateTime = new DateTime(year, month + 1, dayOfMonth, 0, 0);

        // Only dates after the current moment are refused, so today, taken at 00:00, is accepted.
        if (dateTime.isAfterNow()) {
            Toast.makeText(getApplicationContext(), R.string.choose_date_error, Toast.LENGTH_SHORT).show();
        } else {
            firstPeriodDay = dateTime;
            // Stored with DATE_FORMAT and shown with DISPLAY_DATE_FORMAT, both in the app's
            // default locale.
            prefsEditor.putString("pl.zenteno.android.kalendarzyk.first_period_day", this.firstPeriodDay.toString(AppFormats.DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getApplicationContext())))).apply();
            firstPeriodDayText.setText(this.firstPeriodDay.toString(AppFormats.DISPLAY_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getApplicationContext()))));
        }
    };

    @Override
    public void onBackPressed() {
        // A second press within 4000 ms of the toast exits: with the toast at time T, a press at
        // T+2000 fails T < T−2000 and finishes, while a press at T+5000 passes T < T+1000 and
        // shows the toast again.
        if(lastBackPressTime < System.currentTimeMillis() - 4000L) {
            backToast = Toast.makeText(this, getResources().getString(R.string.back), Toast.LENGTH_SHORT);
            backToast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if(backToast != null)
            {
                backToast.cancel();
            }
            finish();
            super.onBackPressed();
        }
    }

    @Override public void onPause() {
        super.onPause();
        Analytics.onScreenPaused(hashCode());
        // Flushes Analytics each time the screen is paused.
        Analytics.flush(getApplicationContext());
    }

    @Override public void onResume() {
        super.onResume();
        Analytics.onScreenResumed(hashCode());
    }
}
