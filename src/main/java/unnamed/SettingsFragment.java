/*
 * Loads the cycle length, menstruation length, first period day, language and reminder choices
 * from shared preferences into fields and views, then wires click handlers that open radio-button,
 * date and time dialogs. Confirming a dialog writes the new value back to preferences, updates the
 * latest stored Period where relevant, and calls scheduleReminders so alarms follow the new
 * values. savePeriodStart moves a picked start day forward by whole cycles toward today and
 * reconciles it with stored periods. onCreateView must run bindViews before loadSettings and
 * setupRateUsButton, because those fill the views and create the preferences editor that every
 * handler uses. The host context must implement SymptomListener.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.base.AbstractDateTime;

import pl.zenteno.android.kalendarzyk.HelperActivity;
import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.receivers.CycleNotificationReceiver;

/** Fragment handling application settings */
public class SettingsFragment extends Fragment {

  /**
   * The two local durations hold the choice pending in an open dialog; -1 means no option has been
   * matched or tapped yet, and the ok handlers refuse to save in that case.
   */
  public int periodDuration, menstruationDays, localCycleDuration = -1, localMenstrDuration = -1;
  public TextView firstPeriodDayView, cycleDurationView, menstrDurationView, remindersRow,
      notificationTimeView, languageView;
  public RelativeLayout periodDayLayout, cycleDurationLayout, menstrDurationLayout, languageLayout;
  /**
   * Each duration option is display text that starts with its number, such as "28 days"; the
   * dialogs read the number back out of that text.
   */
  public List<String> cycleDurationOptions, menstrDurationOptions, languageNames;
  public HashMap<String, String> languageNameToCode, languageCodeToName;
  public SharedPreferences prefs;
  public DateTime firstPeriodDay;
  public String menstrDurationText, notificationTime, localCycleDurationText,
      appLanguage, localAppLanguage;
  /**
   * allReminders is every known reminder, from storage or seeded from a raw JSON resource;
   * checkedReminders is the selected subset, persisted as JSON under the checked_notification_json
   * key and passed to scheduleReminders.
   */
  public ArrayList<Reminder> allReminders, checkedReminders;
  public TimePickerDialog.OnTimeSetListener timeSetListener;
  public DatePickerDialog.OnDateSetListener dateSetListener;
  public SharedPreferences.Editor prefsEditor;
  public CheckBox symptomSwitch;
  public SymptomListener symptomListener;
  public TextView otherAppsButton, helperButton;
  public Animation rateAnimation;
  public RelativeLayout rateUsLayout;
  public boolean rateUsClicked = false;

  /**
   * Keep track of reminders checked in dialog. Initially, none are checked and if user checks any
   * of them, its id is mapped to {@code true}.
   */
  public Map<Integer, Boolean> reminderChecked = new HashMap<>();

  /**
   * Initializes listeners for date and time.
   */
  public SettingsFragment() {
    // The reminders dialog's ok handler unboxes reminderChecked.get(id) as a boolean, so each of
    // these ids starts as false rather than absent.
    reminderChecked.put(601, false);
    reminderChecked.put(602, false);
    reminderChecked.put(603, false);
    reminderChecked.put(604, false);

    // Only updates the stored time and the dialog view; the new time takes effect when the
    // reminders dialog's ok calls scheduleReminders. Needs notificationTimeView from the reminders
    // dialog and prefsEditor from loadSettings.
    timeSetListener = (view, hourOfDay, minute) -> {

      // The picker yields unpadded parts such as "9:5". Parsing and reprinting with TIME_FORMAT
      // stores the form that scheduleReminders parses back.
      notificationTime = hourOfDay + ":" + minute;
      notificationTime = AppFormats.TIME_FORMAT.parseDateTime(notificationTime)
          .toString(AppFormats.TIME_FORMAT);

      notificationTimeView.setText(notificationTime + "  ");
      prefsEditor.putString("pl.zenteno.android.kalendarzyk.cycle_notification_time",
          notificationTime).apply();
    };

    // The picker reports a zero-based month, hence month + 1: picking the fifth of March gives
    // month 2, which becomes DateTime(year, 3, 5) at midnight.
    dateSetListener = (view, year, month, dayOfMonth) -> {
      Analytics.logEvent(getContext(), "dzien_miesiaczka",
          "gotowe", null, "dzien_miesiaczka_gotowe");
      DateTime changedFirstPeriodDay = new DateTime(year, month + 1, dayOfMonth, 0, 0);

      // A future start day is rejected with a toast and nothing is saved or rescheduled.
      if (changedFirstPeriodDay.isAfterNow()) {
        Toast.makeText(getActivity(), R.string.past_date_tap_info, Toast.LENGTH_SHORT).show();
      } else {
        // savePeriodStart may move the picked day forward, so the text shown can differ from the
        // day tapped: picked 60 days ago with a 28-day cycle, it steps to 32 and then 4 days ago,
        // and 4 days ago is shown.
        firstPeriodDay = savePeriodStart(getActivity(), changedFirstPeriodDay, periodDuration,
            menstruationDays, "SettingsFragment ->");
        firstPeriodDayView.setText(firstPeriodDay.toString(
            AppFormats.DISPLAY_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity()))));

        // Reminder dates are derived from the cycle start, so alarms are rebuilt after it changes.
        scheduleReminders(getActivity(), allReminders, checkedReminders, periodDuration,
            notificationTime);
      }
    };
  }

  /**
   * Saves value representing beginning of earliest period from given {@code firstPeriodDay}
   * by jumps of {@code periodDuration} to now. This is a way of inferring next values for period
   * duration without any wrong input data.
   *
   * @param context context used when updating storage
   * @param firstPeriodDay initial value for the first day of period to start search
   * @param periodDuration duration of period jump
   * @param menstruationDays number of days of menstruation period
   * @param logTag log tag string passed on to other messages
   * @return updated value of first period starting day
   */
  public static DateTime savePeriodStart(Context context, DateTime firstPeriodDay,
      int periodDuration, int menstruationDays, String logTag) {
    // periodDuration must be positive or the loop never ends. A start day that is already within
    // one cycle of now, or in the future, is returned unchanged.
    DateTime cycleStartTmp = firstPeriodDay;
    while (cycleStartTmp.plusDays(periodDuration).isBefore(DateTime.now())) {
      cycleStartTmp = cycleStartTmp.plusDays(periodDuration);
      CalendarUtils.logDebug(logTag, "lastStartDate of period: "
          + cycleStartTmp.toString(AppFormats.DATE_FORMAT));
    }

    // Stored in DATE_FORMAT under first_period_day, the same key and format loadSettings parses
    // back.
    SharedPreferences prefs = PrefsHelper.getPreferences(context);
    prefs.edit().putString("pl.zenteno.android.kalendarzyk.first_period_day",
        cycleStartTmp.toString(AppFormats.DATE_FORMAT)).apply();

    Period savedPeriod = PeriodStorage.getLastPeriod(context);

    if (savedPeriod != null) {
      // Holds when the new start is less than 21 days after the saved period's start, which is
      // then treated as a correction of that period. Example: saved start on day 0, new start on
      // day 15 gives day -6, before day 0, so the period is updated; new start on day 28 gives day
      // 7, so a new period is created.
      if (cycleStartTmp.minusDays(21).isBefore(new DateTime(savedPeriod.getStartDate()))) {
        CalendarUtils.logDebug(logTag, "in if, not adding new period, updating old one");
        savedPeriod.setStartDate(cycleStartTmp.toDate());
        savedPeriod.setEndDate(null);  // TODO Czy to mogło powodować usunięcie dnia zakończenia?
        savedPeriod.setCycleLength(periodDuration);
        savedPeriod.setMenstruationDays(menstruationDays);

        PeriodStorage.save(context, savedPeriod);

        // After updating also end date of previous period, if necessary

        if (PeriodStorage.count(context) > 1L) {
          Period previousPeriod = PeriodStorage.getPreviousPeriod(context);
          if (previousPeriod != null) {
            previousPeriod.setEndDate(new DateTime(savedPeriod.getStartDate()).minusDays(1).toDate());
            PeriodStorage.save(context, previousPeriod);
          }
        }
      } else {
        // Need to create new Period

        CalendarUtils.logDebug(logTag, "in else, adding new period");
        // First of all, update previous Period
        savedPeriod.setEndDate(cycleStartTmp.minusDays(1).withTimeAtStartOfDay().toDate());
        // The old period is closed the day before the new start: a new start on day 28 ends the
        // old one on day 27, and the new period is then stored open-ended.
        PeriodStorage.save(context, savedPeriod);

        // Now, create a new Period
        PeriodStorage.save(context, new Period(null,
            cycleStartTmp.withTimeAtStartOfDay().toDate(), null, periodDuration, menstruationDays));
      }
    } else {
      // If there is no period, add it
      PeriodStorage.save(context, new Period(null, cycleStartTmp.withTimeAtStartOfDay().toDate(),
          null, periodDuration, menstruationDays));
    }

    // The returned value keeps the time of day of the input, while the stored Period dates are cut
    // to the start of the day.
    return cycleStartTmp;
  }

  /**
   * Finds and caches selected values.
   */
  public final void loadSettings() {
    // prefsEditor is created once here and reused by every listener, so loadSettings must run
    // before any of them can fire.
    prefs = PrefsHelper.getPreferences(getActivity());
    prefsEditor = prefs.edit();
    rateUsClicked = prefs.getBoolean("pl.zenteno.android.kalendarzyk.is_rate_us_clicked", false);

    // Defaults of a 28-day cycle and 4 menstruation days apply when nothing has been saved.
    periodDuration = prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", 28);
    menstruationDays = prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", 4);

    String firstPeriodDayStr =
        prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null);

    // Without a saved start day, firstPeriodDay is now, so the date picker opens on today and the
    // view keeps its layout text.
    if (firstPeriodDayStr != null) {
      firstPeriodDay = AppFormats.DATE_FORMAT.parseDateTime(firstPeriodDayStr);
      firstPeriodDayView.setText(firstPeriodDay.toString(
          AppFormats.DISPLAY_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
    } else {
      firstPeriodDay = new DateTime();
    }

    // One day takes the singular string; any other count uses the plural one.
    if (menstruationDays != -1) {
      if (menstruationDays == 1) {
        menstrDurationView.setText(menstruationDays + " " + getString(R.string.day));
      } else {
        menstrDurationView.setText(menstruationDays + " " + getString(R.string.days));
      }
    }

    if (periodDuration != -1) {
      cycleDurationView.setText(periodDuration + " " + getString(R.string.days));
    }

    // Set starting language to current system language
    String currentLanguage = Locale.getDefault().getLanguage().trim();
    // Defaults to the system language code and writes it back at once, so the key always holds a
    // value after the screen loads.
    appLanguage = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", currentLanguage);
    prefsEditor.putString("pl.zenteno.android.kalendarzyk.app_language", appLanguage).apply();

    // The names in R.array.languages are looked up in this map to get each radio button's code,
    // and the reverse map turns the saved code into the label; only en and pl have entries.
    languageNameToCode = new HashMap<String, String>() {
      {
        put(getString(R.string.english), "en");
        put(getString(R.string.polish), "pl");
      }
    };

    languageCodeToName = new HashMap<String, String>() {
      {
        put("en", getString(R.string.english));
        put("pl", getString(R.string.polish));
      }
    };

    languageNames =
        Arrays.asList(getResources().getStringArray(R.array.languages));
    languageView.setText(languageCodeToName.get(appLanguage));

    // Load, either default or saved cycle notification configuration
    notificationTime =
        prefs.getString("pl.zenteno.android.kalendarzyk.cycle_notification_time", "9:00");
    // When storage has no reminders, the raw resource named reminders is read by name, parsed with
    // Gson into Reminder objects, and each one is added to storage so later loads find them there.
    allReminders = ReminderStorage.getAll(getActivity());

    if (allReminders == null || allReminders.isEmpty()) {
      int remindersId = getResources().getIdentifier("reminders", "raw",
          getActivity().getPackageName());

      String reminderJson = CalendarUtils.readRawTextFile(getActivity(), remindersId);
      Type reminderListType = new TypeToken<ArrayList<Reminder>>() {
      }.getType();
      allReminders = new Gson().fromJson(reminderJson, reminderListType);

      if (allReminders != null && !allReminders.isEmpty()) {
        for (Reminder reminder : allReminders) {
          ReminderStorage.add(getActivity(), reminder);
        }
      }
    }
    CalendarUtils.logDebug("SettingsFragment ->", "allNotifications: "
        + AppFormats.GSON.toJson(allReminders));

    // Restores the selection saved by the reminders dialog's ok; with nothing saved the selection
    // starts empty.
    String checkedNotificationsString =
        prefs.getString("pl.zenteno.android.kalendarzyk.checked_notification_json", null);
    if (checkedNotificationsString != null) {
      checkedReminders =
          AppFormats.GSON.fromJson(checkedNotificationsString,
              new TypeToken<ArrayList<Reminder>>() {
              }.getType());
      CalendarUtils.logDebug("SettingsFragment ->", "checkedNotifications: "
          + checkedNotificationsString);
    } else {
      checkedReminders = new ArrayList<>();
    }
  }

  /**
   * Provides pop up dialog for choosing app language.
   */
  public final void showLanguageDialog() {
    // localAppLanguage holds the pending choice while the dialog is open; ok commits it to
    // appLanguage and preferences, while cancel only closes the dialog.
    final Dialog dialog = new Dialog(getActivity());

    // requestFeature has to be called before setContentView, as Android rejects it afterwards.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.language_dialog);

    RadioGroup radioCyclesGroup = dialog.findViewById(R.id.radio_cycles);
    TextView dialogHeaderTextView = dialog.findViewById(R.id.select_cycles_text);
    dialogHeaderTextView.setText(R.string.select_language);

    TextView ok = dialog.findViewById(R.id.ok);
    TextView cancel = dialog.findViewById(R.id.cancel);

    for (String lang : languageNames) {
      RadioButton radioCycle = (RadioButton) View.inflate(getActivity(), R.layout.radio_cycle, null);
      radioCycle.setText(lang);
      radioCyclesGroup.addView(radioCycle);
      radioCycle.setTag(languageNameToCode.get(lang));

      // The current language is preselected and copied into localAppLanguage, so pressing ok
      // without a change keeps it.
      if (radioCycle.getTag().toString().equals(appLanguage)) {
        radioCycle.setChecked(true);
        localAppLanguage = radioCycle.getTag().toString();
      }

      // The buttons share a RadioGroup, so checking one unchecks the others; only the newly
      // checked one updates the pending code.
      radioCycle.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
          localAppLanguage = radioCycle.getTag().toString();
          CalendarUtils.logDebug("SettingsFragment ->", "localAppLanguage: " + localAppLanguage);
        }
      });
    }

    ok.setOnClickListener(v -> {
      appLanguage = localAppLanguage;
      prefsEditor.putString("pl.zenteno.android.kalendarzyk.app_language", appLanguage).apply();
      CalendarUtils.restoreEntries(getActivity(), appLanguage, true);

      languageView.setText(languageCodeToName.get(appLanguage));
      dialog.dismiss();
      // Both ok and cancel refresh the tab icons after closing the dialog.
      MainActivity.updateTabIcons();
    });

    cancel.setOnClickListener(v -> {
      dialog.dismiss();
      MainActivity.updateTabIcons();
    });
    dialog.show();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that does not implement SymptomListener fails at attach time with a message naming
      // the context.
      symptomListener = (SymptomListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement SymptomListener interface");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_settings, container, false);

    // Order matters: loadSettings writes into the bound views, and setupRateUsButton reads the
    // rateUsClicked flag that loadSettings loads.
    bindViews(view);

    loadSettings();

    setupRateUsButton();

    periodDayLayout.setOnClickListener(v -> {
      Analytics.logEvent(getContext(), "dzien_miesiaczka", "wysw", null,
          "dzien_miesiaczka_wysw");

      // The picker expects a zero-based month, the inverse of the + 1 in dateSetListener.
      DatePickerDialog firstPeriodDayDatePicker =
          new DatePickerDialog(getActivity(), dateSetListener, firstPeriodDay.getYear(),
              firstPeriodDay.getMonthOfYear() - 1, firstPeriodDay.getDayOfMonth());
      firstPeriodDayDatePicker.show();

      firstPeriodDayDatePicker.setOnCancelListener(dialog -> Analytics.logEvent(getContext(),
          "dzien_miesiaczka", "anuluj", null,
          "dzien_miesiaczka_anuluj"));
    });

    // Builds one radio button per cycle option; the choice is saved only on ok, and -1 in
    // localCycleDuration blocks saving.
    cycleDurationLayout.setOnClickListener(v -> {
      Analytics.logEvent(getContext(), "cykl", "wysw", null,
          "cykl_wysw");
      final Dialog dialog = new Dialog(getActivity());

      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(R.layout.select_duration_dialog);

      RadioGroup radioCyclesGroup = dialog.findViewById(R.id.radio_cycles);
      TextView ok = dialog.findViewById(R.id.ok);
      TextView cancel = dialog.findViewById(R.id.cancel);

      for (String duration : cycleDurationOptions) {
        RadioButton radioCycle = (RadioButton) View.inflate(getActivity(), R.layout.radio_cycle, null);
        radioCycle.setText(duration);
        radioCyclesGroup.addView(radioCycle);
        // The tag is at most the first two characters of the option, e.g. "28 days" becomes "28",
        // and it is compared with periodDuration to preselect the saved length.
        radioCycle.setTag(duration.substring(0, Math.min(duration.length(), 2)));

        if (radioCycle.getTag().toString().equals(String.valueOf(periodDuration))) {
          radioCycle.setChecked(true);
          // Seeding the pending value from the preselected option lets ok succeed without any tap.
          localCycleDuration = Integer.valueOf(radioCycle.getTag().toString());
          localCycleDurationText = duration;
        }
        radioCycle.setOnCheckedChangeListener((buttonView, isChecked) -> {
          if (isChecked) {
            String localCycleDurationTemp = radioCycle.getText().toString();
            localCycleDurationText = localCycleDurationTemp;
            // The number is the text before the first space: "30 days" gives 30.
            localCycleDuration = Integer.valueOf(
                localCycleDurationTemp.substring(0, localCycleDurationTemp.indexOf(" ")));
            CalendarUtils.logDebug("SettingsFragment ->", "localCycleDuration: "
                + localCycleDuration);
          }
        });
      }

      ok.setOnClickListener(v1 -> {
        Analytics.logEvent(getContext(), "cykl", "gotowe", null,
            "cykl_gotowe");

        // localCycleDuration is a field, so a choice made in an earlier opening of the dialog
        // stays pending.
        if (localCycleDuration != -1) {
          periodDuration = localCycleDuration;
          prefsEditor.putInt("pl.zenteno.android.kalendarzyk.period_duration",
              localCycleDuration).apply();
          // Both the number and its full display text are stored, under separate keys.
          prefsEditor.putString("pl.zenteno.android.kalendarzyk.period_duration_str",
              localCycleDurationText).apply();

          cycleDurationView.setText(localCycleDurationText);

          // Update cycle duration of the saved period
          Period savedPeriod = PeriodStorage.getLastPeriod(getActivity());
          // Only the latest stored period takes the new cycle length; earlier periods keep theirs.
          if (savedPeriod != null) {
            savedPeriod.setCycleLength(periodDuration);
            PeriodStorage.save(getActivity(), savedPeriod);
          }

          // Reminder dates and the repeat interval both depend on the cycle length, so alarms are
          // rebuilt here.
          scheduleReminders(getActivity(), allReminders, checkedReminders, periodDuration,
              notificationTime);
          dialog.dismiss();
          MainActivity.updateTabIcons();
        } else {
          Toast.makeText(getActivity(), R.string.select_cycle_duration, Toast.LENGTH_LONG).show();
        }
      });

      cancel.setOnClickListener(v12 -> {
        Analytics.logEvent(getContext(), "cykl", "anuluj", null,
            "cykl_anuluj");
        dialog.dismiss();
        MainActivity.updateTabIcons();
      });
      dialog.show();
    });

    menstrDurationLayout.setOnClickListener(v -> {
      Analytics.logEvent(getContext(), "czas_miesiaczka", "wysw", null,
          "czas_miesiaczka_wysw");

      final Dialog dialog = new Dialog(getActivity());

      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(R.layout.select_duration_dialog);

      RadioGroup radioCyclesGroup = dialog.findViewById(R.id.radio_cycles);
      TextView ok = dialog.findViewById(R.id.ok);
      TextView cancel = dialog.findViewById(R.id.cancel);

      TextView selectMenstruationDurationText =
          dialog.findViewById(R.id.select_cycles_text);
      selectMenstruationDurationText.setText(R.string.select_period_duration);

      // Same flow as the cycle dialog, but the tag is the text before the first space, e.g. "5
      // days" gives "5".
      for (String duration : menstrDurationOptions) {
        RadioButton radioCycle = (RadioButton) View.inflate(getActivity(), R.layout.radio_cycle, null);
        radioCycle.setText(duration);
        radioCyclesGroup.addView(radioCycle);
        radioCycle.setTag(duration.substring(0, duration.indexOf(" ")));

        if (radioCycle.getTag().toString().equals(String.valueOf(menstruationDays))) {
          radioCycle.setChecked(true);
          localMenstrDuration = Integer.valueOf(radioCycle.getTag().toString());
          menstrDurationText = duration;
        }

        radioCycle.setOnCheckedChangeListener((buttonView, isChecked) -> {
          if (isChecked) {
            String localMenstrDurationTemp = radioCycle.getText().toString();
            menstrDurationText = localMenstrDurationTemp;
            localMenstrDuration =
                Integer.valueOf(localMenstrDurationTemp.substring(0,
                    localMenstrDurationTemp.indexOf(" ")));
            CalendarUtils.logDebug("SettingsFragment ->", "localMenstrDuration: "
                + localMenstrDuration);
          }
        });
      }

      ok.setOnClickListener(v1 -> {
        Analytics.logEvent(getContext(), "czas_miesiaczka", "gotowe", null,
            "czas_miesiaczka_gotowe");

        // The pending menstruation length stays -1 only if no option matched the saved count and
        // none was tapped.
        if (localMenstrDuration != -1) {
          menstruationDays = localMenstrDuration;
          prefsEditor.putInt("pl.zenteno.android.kalendarzyk.menstruation_days",
              menstruationDays).apply();
          prefsEditor.putString("pl.zenteno.android.kalendarzyk.menstruation_duration_str",
              menstrDurationText).apply();

          menstrDurationView.setText(menstrDurationText);

          // Update menstruation days of the saved period
          Period savedPeriod = PeriodStorage.getLastPeriod(getActivity());
          if (savedPeriod != null) {
            savedPeriod.setMenstruationDays(menstruationDays);
            PeriodStorage.save(getActivity(), savedPeriod);
          }

          // Alarms are rebuilt after the latest stored period changes, using the unchanged cycle
          // length and time.
          scheduleReminders(getActivity(), allReminders, checkedReminders, periodDuration,
              notificationTime);
          dialog.dismiss();
          MainActivity.updateTabIcons();
        } else {
          Toast.makeText(getActivity(), R.string.select_period_duration, Toast.LENGTH_LONG).show();
        }
      });

      cancel.setOnClickListener(v12 -> {
        Analytics.logEvent(getContext(), "czas_miesiaczka", "anuluj", null,
            "czas_miesiaczka_anuluj");
        dialog.dismiss();
        MainActivity.updateTabIcons();
      });
      dialog.show();
    });

    languageLayout.setOnClickListener(v -> showLanguageDialog());

    // The initial state is set before the listener is attached, so it does not trigger
    // onShowSexButtonChanged.
    symptomSwitch.setChecked(MainActivity.showSexButton);

    // Every toggle after setup is passed to the host through SymptomListener.
    symptomSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
        symptomListener.onShowSexButtonChanged(isChecked));

    // Both buttons open HelperActivity and differ only in the show_other_apps extra: true here,
    // false for the help button.
    otherAppsButton.setOnClickListener(v -> {
      Analytics.logHelperOpened(getContext());

      Intent helpIntent = new Intent(getActivity(), HelperActivity.class);
      helpIntent.putExtra("pl.zenteno.android.kalendarzyk.show_other_apps", true);
      startActivity(helpIntent);
    });

    helperButton.setOnClickListener(v -> {
      Analytics.logHelperOpened(getContext());

      Intent helpIntent = new Intent(getActivity(), HelperActivity.class);
      helpIntent.putExtra("pl.zenteno.android.kalendarzyk.show_other_apps", false);
      startActivity(helpIntent);
    });

    // The checkboxes write into reminderChecked as the user taps them; nothing is scheduled or
    // saved until ok is pressed.
    remindersRow.setOnClickListener(v -> {
      final Dialog dialog = new Dialog(getActivity());

      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(R.layout.notification_config_dialog);

      TextView ok = dialog.findViewById(R.id.notification_ok);

      // The field is pointed at this dialog's view on every opening, because timeSetListener
      // writes the picked time into it.
      notificationTimeView = dialog.findViewById(R.id.notification_time_view);
      LinearLayout notificationsLayout =
          dialog.findViewById(R.id.notifications_layout);

      RelativeLayout sendTimeLayout = dialog.findViewById(R.id.send_time);
      // Tints the rectangle selector with the dark red color list using SRC_ATOP blending.
      notificationTimeView.setBackground(
          new TintedBackground(getResources().getDrawable(R.drawable.selector_rectangle),
              getResources().getColorStateList(R.color.cycle_item_dark_red), PorterDuff.Mode.SRC_ATOP));
      notificationTimeView.setText(notificationTime + "  ");

      if (allReminders != null && !allReminders.isEmpty()) {
        notificationsLayout.removeAllViews();
        for (Reminder reminder : allReminders) {
          // When the stored type is a key in TYPE_RES, type, title and content are replaced in
          // place by their localized strings, changing the objects held in allReminders.
          if (AppFormats.TYPE_RES.get(reminder.type) != null) {
            reminder.type = getString(AppFormats.TYPE_RES.get(reminder.type));
            reminder.title = getString(AppFormats.TITLE_RES.get(reminder.title));
            reminder.content = getString(AppFormats.CONTENT_RES.get(reminder.content));
          }

          CheckBox cb = (CheckBox) View.inflate(getActivity(), R.layout.checkbox, null);
          cb.setText(reminder.title);

          boolean found = false;
          // Checked reminders are separate objects parsed from JSON, so they are localized the
          // same way and matched to the full list by id rather than by reference.
          for (Reminder checkedReminder : checkedReminders) {
            if (AppFormats.TYPE_RES.get(checkedReminder.type) != null) {
              checkedReminder.type = getString(AppFormats.TYPE_RES.get(checkedReminder.type));
              checkedReminder.title = getString(AppFormats.TITLE_RES.get(checkedReminder.title));
              checkedReminder.content =
                  getString(AppFormats.CONTENT_RES.get(checkedReminder.content));
            }

            if (checkedReminder.id == reminder.id) {
              found = true;
              break;
            }
          }

          // A match checks the box and records the id as true, so ok keeps the reminder even if
          // the box is never touched.
          if (found) {
            cb.setChecked(true);
            reminderChecked.put(reminder.id, true);
          }

          cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
              reminderChecked.put(reminder.id, true);
            } else {
              reminderChecked.put(reminder.id, false);
            }
          });
          notificationsLayout.addView(cb);
        }
      }

      sendTimeLayout.setOnClickListener(v1 -> {
        // The picker always opens at 9:00 in 24-hour mode, not at the saved time.
        Dialog timePicker = new TimePickerDialog(getActivity(), timeSetListener, 9, 0, true);
        timePicker.show();
      });

      ok.setOnClickListener(v12 -> {
        // The selection is rebuilt from reminderChecked in the order of allReminders, then
        // scheduled and persisted.
        checkedReminders.clear();
        for (Reminder reminder : allReminders) {
          if (reminderChecked.get(reminder.id)) {
            checkedReminders.add(reminder);
          }
        }

        scheduleReminders(getActivity(), allReminders, checkedReminders, periodDuration,
            notificationTime);
        // Persisting the list lets loadSettings restore the checkboxes on the next launch.
        prefsEditor.putString("pl.zenteno.android.kalendarzyk.checked_notification_json",
            AppFormats.GSON.toJson(checkedReminders)).apply();

        dialog.dismiss();
        MainActivity.updateTabIcons();
      });
      dialog.show();
    });

    return view;
  }

  /**
   * Provides listener that makes app open in Google Play web page if user intends to rate app.
   */
  public final void setupRateUsButton() {
    // The animation plays and holds its end state until the first click, which clears it and
    // stores the clicked flag so later launches skip it.
    rateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rate_us_anim);

    if (!rateUsClicked) {
      rateAnimation.reset();
      rateAnimation.setFillAfter(true);

      if (rateUsLayout != null) {
        rateUsLayout.startAnimation(rateAnimation);
      }
    }

    rateUsLayout.setOnClickListener(v -> {
      if (!rateUsClicked) {
        rateUsClicked = true;
        // Update shared preferences value
        prefsEditor.putBoolean("pl.zenteno.android.kalendarzyk.is_rate_us_clicked", true).apply();
        rateUsLayout.clearAnimation();
      }

      // The store app URI is tried first; if no activity can handle it, the same app id is opened
      // as a web page.
      try {
        getActivity().startActivity(new Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + getActivity().getString(R.string.app_id_for_url)))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

      } catch (ActivityNotFoundException anfe) {
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
            "http://play.google.com/store/apps/details?id="
                + getActivity().getString(R.string.app_id_for_url)))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }
    });
  }

  /**
   * Schedules reminders
   * @param ctx application context
   * @param allNotifications reloaded all reminders
   * @param checkedNotifications reminders to be scheduled
   * @param period period to compute date of reminders occurrence
   * @param notificationTime time of notification - hours. minutes
   */
  public static void scheduleReminders(Context ctx, ArrayList<Reminder> allNotifications,
      ArrayList<Reminder> checkedNotifications,
      int period, String notificationTime) {

    // A single Intent serves every reminder; each PendingIntent is told apart by request code
    // reminder.id, and extras do not count in matching, so cancelling over allNotifications
    // removes the alarm of every known reminder before the checked ones are set again.
    Intent intent = new Intent(ctx, CycleNotificationReceiver.class);
    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

    if (allNotifications != null && !allNotifications.isEmpty()) {
      // Cancel all receivers
      for (Reminder reminder : allNotifications) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
            reminder.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
      }
    }

    if (checkedNotifications != null && !checkedNotifications.isEmpty()) {
      // Create a PendingIntent for each checked notification
      for (Reminder reminder : checkedNotifications) {

        // findClosestDate supplies the day; its hour and minute are then replaced by the
        // configured notification time.
        MutableDateTime notificationDate = CalendarUtils.findClosestDate(ctx, period, reminder.id);

        AbstractDateTime newSendTime =
            AppFormats.TIME_FORMAT.parseDateTime(notificationTime);

        notificationDate.setHourOfDay(newSendTime.getHourOfDay());
        notificationDate.setMinuteOfHour(newSendTime.getMinuteOfHour());

        // The extra is written into the shared intent before each getBroadcast, and
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so each alarm
        // carries its own reminder id.
        intent.putExtra("pl.zenteno.android.kalendarzyk.extra_pend_id", reminder.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
            reminder.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The alarm repeats every cycle: with a 28-day cycle the interval is 28 × 86,400,000 =
        // 2,419,200,000 ms; the product is a long, so it does not overflow.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notificationDate.getMillis(),
            period * AlarmManager.INTERVAL_DAY, pendingIntent);
      }

      // The confirmation toast appears only when at least one reminder was scheduled, and a
      // failure to show it is only logged.
      try {
        Toast.makeText(ctx, R.string.toast_notification_on, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        CalendarUtils.logDebug("SettingsFragment ->", "toggleAlarm: Exception showing toast");
      }
    }
  }

  /**
   * Query the UI and fill in member fields
   * @param view ui parent
   */
  public final void bindViews(View view) {
    // Must run before loadSettings, which writes into these views; the two duration option lists
    // are read from resources here as well.
    periodDayLayout = view.findViewById(R.id.period_day_layout);
    cycleDurationLayout = view.findViewById(R.id.cycle_duration_layout);
    menstrDurationLayout = view.findViewById(R.id.menstruation_duration_layout);
    languageLayout = view.findViewById(R.id.language_layout);

    firstPeriodDayView = view.findViewById(R.id.first_period_day);
    cycleDurationView = view.findViewById(R.id.cycle_duration);
    menstrDurationView = view.findViewById(R.id.menstruation_duration);
    languageView = view.findViewById(R.id.language);
    remindersRow = view.findViewById(R.id.reminders);

    cycleDurationOptions =
        Arrays.asList(getResources().getStringArray(R.array.cycle_duration_options));
    menstrDurationOptions =
        Arrays.asList(getResources().getStringArray(R.array.menstruation_duration_options));
    symptomSwitch = view.findViewById(R.id.symptom_switch);
    otherAppsButton = view.findViewById(R.id.other_apps_button);
    helperButton = view.findViewById(R.id.help_button);
    rateUsLayout = view.findViewById(R.id.rate_us_layout);
  }
}
