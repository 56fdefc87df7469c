/*
 * Shows a 28-day hormonal pill calendar and a daily reminder, and keeps every setting in shared
 * preferences under the key constants. onCreateView binds the views, then uses the stored taken
 * flag to pick one of two screens: the switch-only screen, or the calendar screen. The calendar
 * screen runs loadPreferences, computeCycle, refreshCalendar, updateViews and restartCountdown in
 * that order, then attaches its click and switch listeners. The date, time and empty-days dialogs
 * write their results back to the fields and preferences and redraw only what changed.
 * scheduleReminder sets a daily repeating system alarm, and a per-minute countdown timer shows the
 * time left until the reminder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.MutableDateTime;

import pl.interia.rodo.RodoAppConnector;
import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.receivers.AlarmReceiver;
import pl.zenteno.android.kalendarzyk.views.DividerView;
import pl.zenteno.android.kalendarzyk.views.FlowLayout;

public class PillsFragment extends Fragment {

    /**
     * Preference keys. The first pill day and the reminder time are stored as strings in
     * DATE_FORMAT and TIME_FORMAT; the other values are stored as an int and booleans.
     */
    private static final String FIRST_PILL_DAY_STR = "pl.zenteno.android.kalendarzyk.first_pill_day";
    private static final String EMPTY_DAYS_STR = "pl.zenteno.android.kalendarzyk.empty_days";
    private static final String IS_REMINDER_ON_STR = "pl.zenteno.android.kalendarzyk.is_reminder_on";
    private static final String REMINDER_TIME_STR = "pl.zenteno.android.kalendarzyk.reminder_time_str";
    private static final String ARE_PILLS_TAKEN_STR = "pl.zenteno.android.kalendarzyk.are_pills_taken";

    private SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance and holds the editor made by the latest bindViews
     * call; it is null until bindViews has run.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * After computeCycle this is the start of the 28-day cycle that contains today; null means no
     * start date is set.
     */
    private DateTime firstPillDay;
    /**
     * First day of the following cycle, which is always firstPillDay plus 28 days.
     */
    private DateTime nextPillDay;
    /**
     * Zero-based position of today within the cycle, set by computeCycle, and 0 when no start date
     * is set.
     */
    private int cycleIndex;
    /**
     * Number of pill-free days at the end of the 28, which the calendar greys out; it defaults to
     * 4 and the dialog refuses values above 20.
     */
    private int emptyDays;
    private boolean reminderEnabled;
    /**
     * Only the hour and minute count as the reminder; the date part is rebuilt on today whenever
     * the value is loaded, picked or scheduled.
     */
    private MutableDateTime reminderTime;
    /**
     * Mirrors the ARE_PILLS_TAKEN_STR preference; setState copies it into whichever switch it
     * shows.
     */
    private boolean pillsTaken;

    private FlowLayout calendarGrid;
    private TextView titleText;
    private TextView reminderTimeText;
    private TextView dateText;
    private TextView firstDayLabel;
    private TextView firstPillDayText;
    private TextView emptyDaysLabel;
    private TextView emptyDaysText;
    private TextView reminderHint;
    private TextView reminderHintExtra;
    private ImageView infoIcon;
    private SwitchCompat reminderSwitch;
    private SwitchCompat pillsTakenSwitch;
    private SwitchCompat confirmSwitch;
    private RelativeLayout reminderLayout;
    private DividerView reminderDivider;
    private LinearLayout takenLayout;
    private RelativeLayout pillsLayout;
    private RelativeLayout startLayout;
    private RelativeLayout legendLayout;
    private View rootView;

    private LinearLayout adContainer;
    private PublisherAdView adView;
    /**
     * The ad loads only once both flags are true: layoutReady after a global layout pass while
     * visible, and visibleFlag from setMenuVisibility.
     */
    private Boolean layoutReady = false;
    Boolean visibleFlag = false;

    /**
     * At most one timer runs, because restartCountdown, the only place that creates one, always
     * cancels the old timer first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Counts down to the next reminder and writes the remaining time into reminderHint about once
     * a minute; restartCountdown replaces it and onDestroyView cancels it.
     */
    private class PillsCountDownTimer extends CountDownTimer {

        PillsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Read in UTC, so that it shows the remaining hours and minutes in any zone
            DateTime pillReminderDateTime = new DateTime(millisUntilFinished, DateTimeZone.UTC);
            // The remaining duration is turned into an instant after the epoch before formatting.
            // Example: 2 h 30 min left gives 9,000,000 ms, which is 02:30 after the epoch in UTC.
            reminderHint.setText(pillReminderDateTime.toString(AppFormats.TIME_FORMAT));
        }

        @Override
        public void onFinish() {
            // Only logs here; the countdown for the next day starts only when restartCountdown
            // runs again.
            CalendarUtils.logDebug("PillsFragment ->", "PillsCountDownTimer: onFinish()");
        }
    }

    /**
     * Writes the same defaults that loadPreferences falls back to (no first day, 4 empty days,
     * reminder off, no time) and cancels the system alarm; the taken flag is left to the caller.
     */
    private void clearPreferences() {
        prefsEditor.putString(FIRST_PILL_DAY_STR, null).apply();
        prefsEditor.putInt(EMPTY_DAYS_STR, 4).apply();
        prefsEditor.putBoolean(IS_REMINDER_ON_STR, false).apply();
        prefsEditor.putString(REMINDER_TIME_STR, null).apply();
        CalendarUtils.cancelAlarm(getActivity());
    }

    /**
     * Replaces any running countdown with one that ends at the next reminder. With no first pill
     * day it only stops the timer; with a null reminderTime it changes nothing.
     */
    private void restartCountdown() {

        // Countdown
        if (firstPillDay != null) {
            if (reminderTime != null) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                long millisUntilReminder = 0;

                DateTime reminderDateTimeToday = reminderTime.toDateTime();
                DateTime reminderDateTimeTomorrow = reminderDateTimeToday.plusDays(1);
                DateTime reminderDateTime;

                // Example: a reminder at 08:00 and a current time of 09:15 on the same date picks
                // tomorrow at 08:00, which is 22 h 45 min away.
                if (DateTime.now().isAfter(reminderTime)) {
                    reminderDateTime = reminderDateTimeTomorrow;
                } else {
                    reminderDateTime = reminderDateTimeToday;
                }

                // Time to the next reminder time of day, used when the stored date is so old that
                // both targets have passed.
                long millisUntilReminderTomorrow = (reminderDateTimeToday.getMillis() - DateTime.now().getMillis())
                        % DateUtils.DAY_IN_MILLIS + DateUtils.DAY_IN_MILLIS;

                // Example of the fallback: a stored date 25 h back gives a difference of
                // -90,000,000 ms. Java's remainder keeps the minus sign, giving -3,600,000, and
                // adding one day gives 82,800,000 ms, which is 23 h. Results always land in (0, 24
                // h].
                if (reminderDateTime.getMillis() >= DateTime.now().getMillis()) {
                    millisUntilReminder = reminderDateTime.getMillis() - DateTime.now().getMillis();
                } else {
                    millisUntilReminder = millisUntilReminderTomorrow;
                }
                // onTick runs about once a minute, which is enough for an hours-and-minutes
                // display.
                countDownTimer = new PillsCountDownTimer(millisUntilReminder, DateUtils.MINUTE_IN_MILLIS);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Copies field values into the views. Without a stored reminder time the current time is shown
     * as a placeholder. The countdown is shown only when a first pill day and a reminder time both
     * exist and the reminder is on.
     */
    private void updateViews() {
        reminderSwitch.setChecked(reminderEnabled);
        emptyDaysText.setText(String.valueOf(emptyDays));

        if (firstPillDay != null) {
            firstPillDayText.setText(firstPillDay.toString(AppFormats.DISPLAY_DATE_FORMAT
                    .withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
        } else {
            // Without a start date there is nothing to count down to, so the countdown is hidden.
            setCountdownVisible(false);
            firstPillDayText.setText(getString(R.string.set_date));
        }

        if (reminderTime == null ) {
            reminderTimeText.setText(DateTime.now().toString(AppFormats.TIME_FORMAT
                    .withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
        } else {
            reminderTimeText.setText(reminderTime.toString(
                    AppFormats.TIME_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
        }

        // The countdown is shown only when both values exist, and then its visibility follows the
        // reminder switch.
        if (firstPillDay != null && reminderTime != null) {
            setCountdownVisible(reminderEnabled);
        }
    }

    /**
     * Moves firstPillDay forward in 28-day steps until the next cycle starts after today, stores
     * the moved date and sets cycleIndex to today's position. Example: a start 30 days ago becomes
     * 2 days ago, the next start is 26 days ahead, and cycleIndex is 28 - 26 = 2.
     */
    private void computeCycle() {
        if (firstPillDay != null) {
            nextPillDay = firstPillDay.plusDays(28);

            // Both tests are needed. The day comparison advances on the day the next cycle begins,
            // even before its clock time, and isAfter covers any later day. For a start no later
            // than today, this leaves 1 to 28 days to the next start, so cycleIndex is 0 to 27.
            while (DateTime.now().withTimeAtStartOfDay().equals(nextPillDay.withTimeAtStartOfDay())
                    || DateTime.now().isAfter(nextPillDay)) {
                firstPillDay = nextPillDay;
                nextPillDay = firstPillDay.plusDays(28);
            }

            Days daysUntil = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(),
                    nextPillDay.withTimeAtStartOfDay());
            int daysToNextCycle = daysUntil.getDays();

            // Storing the moved date means later loads begin from the current cycle, not the
            // original one.
            prefsEditor.putString(FIRST_PILL_DAY_STR, firstPillDay.toString(AppFormats.DATE_FORMAT)).apply();
            cycleIndex = 28 - daysToNextCycle;
        } else {
            cycleIndex = 0;
        }
    }

    /**
     * Rebuilds the 28 pill icons from cycleIndex and emptyDays; the old icons are removed first so
     * repeated calls do not stack them.
     */
    private void refreshCalendar() {
        calendarGrid.removeAllViewsInLayout();

        for (int i = 0; i < 28; i++) {
            View view = View.inflate(getActivity(), R.layout.pill_item, null);
            ImageView pillImageView = view.findViewById(R.id.ulotka_img);

            // Later checks override earlier ones. Example with cycleIndex 25 and emptyDays 4: days
            // 0 to 23 keep the layout's default image, 24 is greyed, 25 is greyed-active, and 26
            // and 27 become passive and then greyed. With emptyDays 0, no i reaches 28, so nothing
            // is greyed.
            if (i > cycleIndex) {
                pillImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ulotka_passive));
            }
            if (i >= 28 - emptyDays) {
                pillImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ulotka_greyed));
            }
            if (i == cycleIndex && i >= 28 - emptyDays) {
                pillImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ulotka_greyed_active));
            } else if (i == cycleIndex) {
                pillImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ulotka_active));
            }
            calendarGrid.addView(view);
        }
    }

    /**
     * Must run before any other method here, since they all read prefs, prefsEditor or the view
     * fields set here.
     */
    private void bindViews() {
        prefs = PrefsHelper.getPreferences(getActivity());
        prefsEditor = prefs.edit();

        titleText = rootView.findViewById(R.id.fragment_title);
        takenLayout = rootView.findViewById(R.id.taken_layout);
        pillsLayout = rootView.findViewById(R.id.pills_layout);
        calendarGrid = rootView.findViewById(R.id.calendar_grid_fl);
        reminderHint = rootView.findViewById(R.id.reminder_hint);
        reminderHintExtra = rootView.findViewById(R.id.reminder_hint_extra);
        dateText = rootView.findViewById(R.id.date_text);
        reminderTimeText = rootView.findViewById(R.id.time_text);
        firstDayLabel = rootView.findViewById(R.id.first_day_label);
        firstPillDayText = rootView.findViewById(R.id.first_pill_day);
        emptyDaysLabel = rootView.findViewById(R.id.empty_days_label);
        emptyDaysText = rootView.findViewById(R.id.empty_days);
        infoIcon = rootView.findViewById(R.id.info_icon);
        reminderSwitch = rootView.findViewById(R.id.switch_reminder);
        pillsTakenSwitch = rootView.findViewById(R.id.switch_pills_taken);
        confirmSwitch = rootView.findViewById(R.id.switch_no_pills);
        reminderLayout = rootView.findViewById(R.id.reminder_layout);
        reminderDivider = rootView.findViewById(R.id.divider);
        startLayout = rootView.findViewById(R.id.start_layout);
        legendLayout = rootView.findViewById(R.id.legend_layout);

        adView = rootView.findViewById(R.id.ad_view);
        adContainer = rootView.findViewById(R.id.adViewContainer);

        // The title string is read as HTML markup.
        titleText.setText(Html.fromHtml(getString(R.string.hormonal_pills_title)));
    }

    /**
     * 0 shows the pillsTakenSwitch screen and 1 shows the calendar screen; any other value changes
     * nothing. Each branch also copies pillsTaken into the switch it shows.
     */
    private void setState(int newState) {
        switch (newState) {
            case 0:
                takenLayout.setVisibility(View.GONE);
                pillsLayout.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.VISIBLE);
                pillsTakenSwitch.setChecked(pillsTaken);
                break;
            case 1:
                takenLayout.setVisibility(View.VISIBLE);
                pillsLayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
                confirmSwitch.setChecked(pillsTaken);
                break;
        }
    }

    /**
     * Shows state 0 and wires pillsTakenSwitch so that toggling it stores the flag and switches
     * screens.
     */
    private void showNoPillsState() {
        setState(0);

        pillsTakenSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            pillsTaken = b;
            prefsEditor.putBoolean(ARE_PILLS_TAKEN_STR, pillsTaken).apply();
            if (pillsTaken) {
                showActiveState();
            } else {
                showNoPillsState();
            }
        });
    }

    /**
     * Order matters: computeCycle needs the loaded first day, refreshCalendar needs cycleIndex and
     * emptyDays, and updateViews and restartCountdown need reminderTime.
     */
    private void showActiveState() {
        setState(1);

        loadPreferences();
        computeCycle();
        refreshCalendar();
        updateViews();
        restartCountdown();

        // Each label and its value share one listener, so tapping either opens the same dialog.
        firstDayLabel.setOnClickListener(dateClickListener);
        firstPillDayText.setOnClickListener(dateClickListener);
        emptyDaysText.setOnClickListener(emptyDaysClickListener);
        emptyDaysLabel.setOnClickListener(emptyDaysClickListener);
        reminderTimeText.setOnClickListener(timeClickListener);
        reminderLayout.setOnClickListener(timeClickListener);

        // Info dialog; closing it also calls MainActivity.updateTabIcons, as every dialog in this
        // class does.
        infoIcon.setOnClickListener(view -> {
            final Dialog dialog;
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.pills_info);

            TextView okButton = dialog.findViewById(R.id.ok);
            okButton.setOnClickListener(view1 -> {
                dialog.dismiss();
                MainActivity.updateTabIcons();
            });
            dialog.show();
        });

        reminderSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            Analytics.logEvent(getContext(),
                    "przypomnienie", "klik", null, "przypomnienie_klik");

            // Turning the reminder on requires a first pill day. It then shows the time row,
            // stores the flag, schedules the daily alarm and shows the countdown.
            if (checked) {
                if (hasFirstPillDay()) {
                    reminderLayout.setVisibility(View.VISIBLE);
                    reminderDivider.setVisibility(View.VISIBLE);
                    reminderEnabled = true;
                    prefsEditor.putBoolean(IS_REMINDER_ON_STR, reminderEnabled).apply();
                    scheduleReminder();
                    setCountdownVisible(true);
                    Toast.makeText(getActivity(), R.string.pill_reminder_set,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Unchecking runs this listener again with checked false, which hides the row,
                    // stores the flag as off and cancels the alarm.
                    reminderSwitch.setChecked(false);
                    setCountdownVisible(false);
                    Toast.makeText(getActivity(), R.string.hormone_reminder_disabled,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                setCountdownVisible(false);
                reminderLayout.setVisibility(View.GONE);
                reminderDivider.setVisibility(View.GONE);
                reminderEnabled = false;
                prefsEditor.putBoolean(IS_REMINDER_ON_STR, reminderEnabled).apply();
                CalendarUtils.cancelAlarm(getActivity());
                if (reminderTime != null) {
                    Toast.makeText(getActivity(), R.string.reminder_disabled,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only unchecking reacts; it asks for confirmation before clearing the pill data.
        confirmSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (!checked) {
                final Dialog dialog;
                dialog = new Dialog(getActivity());
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.reset_for_debug);
                TextView dialogText = dialog.findViewById(R.id.messege_textview);
                dialogText.setText(R.string.reset_data_notice);

                TextView yesButton = dialog.findViewById(R.id.yes);
                TextView noButton = dialog.findViewById(R.id.no);

                // Yes stores the taken flag as false, returns to state 0, then resets the other
                // preferences to their defaults.
                yesButton.setOnClickListener(view -> {
                    pillsTaken = false;
                    prefsEditor.putBoolean(ARE_PILLS_TAKEN_STR, pillsTaken).apply();
                    showNoPillsState();
                    clearPreferences();
                    dialog.dismiss();
                    MainActivity.updateTabIcons();
                });
                noButton.setOnClickListener(view -> {
                    // No re-checks the switch, which runs this listener with true, and that branch
                    // does nothing.
                    confirmSwitch.setChecked(true);
                    dialog.dismiss();
                    MainActivity.updateTabIcons();
                });
                dialog.show();
            }
        });

        legendLayout.setOnClickListener(view -> {
            Analytics.logEvent(getContext(),
                    "legenda", "klik", null, "legenda_klik");

            final Dialog dialog;
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.legend_info);
            TextView okButton1 = dialog.findViewById(R.id.legend_ok);
            okButton1.setOnClickListener(view1 -> {
                dialog.dismiss();
                MainActivity.updateTabIcons();
            });
            dialog.show();
        });
    }

    private boolean hasFirstPillDay() {
        return firstPillDay != null;
    }

    /**
     * Also caches the flag in pillsTaken, which setState later reads; the flag defaults to false.
     */
    private boolean loadPillsTaken() {
        pillsTaken = prefs.getBoolean(ARE_PILLS_TAKEN_STR, false);
        return pillsTaken;
    }

    /**
     * Reads all stored settings into the fields and sets the reminder row's visibility from the
     * stored flag. A stored time becomes that hour and minute on today's date; with none,
     * reminderTime is one hour from now.
     */
    private void loadPreferences() {
        emptyDays = prefs.getInt(EMPTY_DAYS_STR, 4);

        String firstPillDayStr = prefs.getString(FIRST_PILL_DAY_STR, null);

        String reminderTimeStr;

        if (firstPillDayStr != null) {
            firstPillDay = AppFormats.DATE_FORMAT.parseDateTime(firstPillDayStr);
        } else {
            firstPillDay = null;
        }

        reminderEnabled = prefs.getBoolean(IS_REMINDER_ON_STR, false);

        if (reminderEnabled) {
            reminderLayout.setVisibility(View.VISIBLE);
            reminderDivider.setVisibility(View.VISIBLE);
        } else {
            reminderLayout.setVisibility(View.GONE);
            reminderDivider.setVisibility(View.GONE);
        }

        reminderTimeStr = prefs.getString(REMINDER_TIME_STR, null);

        if (reminderTimeStr != null) {
            int hour = AppFormats.TIME_FORMAT.parseDateTime(reminderTimeStr).getHourOfDay();
            int minute = AppFormats.TIME_FORMAT.parseDateTime(reminderTimeStr).getMinuteOfHour();
            reminderTime = new MutableDateTime();
            // Seconds and milliseconds are zeroed, so the alarm and countdown aim at the whole
            // minute.
            reminderTime.setTime(hour, minute, 0, 0);
        } else {
            reminderTime = new MutableDateTime();
            reminderTime.addHours(1);
        }
    }

    /**
     * Accepts a start date up to today and redraws the cycle; a date after now is refused with a
     * toast.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based and Joda months one-based, hence the +1. Midnight
            // means a date picked as today is not after now.
            DateTime newFirstPillDay = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
            if (newFirstPillDay.isAfterNow()) {
                Toast.makeText(getActivity(), R.string.pill_missed_start_date_info,
                        Toast.LENGTH_SHORT).show();
            } else {
                firstPillDay = newFirstPillDay;
                // computeCycle may move an old date forward, so the text and stored value show the
                // cycle that contains today.
                computeCycle();
                prefsEditor.putString(FIRST_PILL_DAY_STR,
                        firstPillDay.toString(AppFormats.DATE_FORMAT)).apply();
                firstPillDayText.setText(firstPillDay.toString(AppFormats.DISPLAY_DATE_FORMAT
                        .withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
                refreshCalendar();
            }
            if (firstPillDay != null && reminderTime != null) {
                // The countdown is shown only while the reminder row is visible, that is, while
                // the reminder is on.
                if (reminderLayout.getVisibility() != View.VISIBLE) return;
                setCountdownVisible(true);
            }
        }
    };

    /**
     * Pads the hour and minute to two digits each. Examples: 7 and 5 give "07:05", 14 and 5 give
     * "14:05", and 7 and 30 give "07:30".
     */
    private void updateTimeText(int hourOfDay, int minute) {
        if (String.valueOf(minute).length() <= 1 && String.valueOf(hourOfDay).length() <= 1) {
            String minuteNew = "0" + minute;
            String hourOfDayNew = "0" + hourOfDay;
            reminderTimeText.setText(hourOfDayNew + ":" + minuteNew);
        } else if (String.valueOf(minute).length() <= 1 && String.valueOf(hourOfDay).length() > 1) {
            String minuteNew = "0" + minute;
            reminderTimeText.setText(hourOfDay + ":" + minuteNew);
        } else if (String.valueOf(hourOfDay).length() <= 1 && String.valueOf(minute).length() > 1) {
            String hourOfDayNew = "0" + hourOfDay;
            reminderTimeText.setText(hourOfDayNew + ":" + minute);
        } else {
            reminderTimeText.setText(hourOfDay + ":" + minute);
        }
    }

    /**
     * Stores the picked time on today's date. With the reminder on, the alarm is rescheduled; with
     * it off and a start date set, a dialog offers to turn it on.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            updateTimeText(hourOfDay, minute);

            reminderTime = new MutableDateTime();
            reminderTime.setTime(hourOfDay, minute, 0, 0);
            prefsEditor.putString(REMINDER_TIME_STR, reminderTime.toString(AppFormats.TIME_FORMAT)).apply();
            CalendarUtils.logDebug("PillsFragment ->", "time set: " +
                    reminderTime.toString(AppFormats.TIME_FORMAT));

            if (reminderEnabled) {
                Toast.makeText(getActivity(), R.string.new_date_set, Toast.LENGTH_SHORT).show();
                scheduleReminder();
            } else {
                if (firstPillDay != null) {
                    final Dialog dialog;

                    dialog = new Dialog(getActivity());
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.reset_for_debug);
                    TextView yesButton = dialog.findViewById(R.id.yes);
                    TextView noButton = dialog.findViewById(R.id.no);
                    yesButton.setOnClickListener(view1 -> {
                        // Checking the switch runs its listener, which stores the flag and
                        // schedules the alarm.
                        reminderSwitch.setChecked(true);
                        dialog.dismiss();
                        MainActivity.updateTabIcons();
                    });
                    noButton.setOnClickListener((view2) -> {
                        dialog.dismiss();
                        MainActivity.updateTabIcons();
                    });
                    dialog.show();
                }
            }
            // Restarts the countdown so it counts down to the new time.
            if (firstPillDay != null && reminderTime != null) {
                restartCountdown();
            }
        }
    };

    /**
     * Opens the picker on today; the month is passed zero-based, as DatePickerDialog expects.
     */
    private View.OnClickListener dateClickListener = v -> new DatePickerDialog(getActivity(),
            datePickerListener,
            DateTime.now().getYear(),
            DateTime.now().getMonthOfYear() - 1,
            DateTime.now().getDayOfMonth()).show();

    /**
     * The final true selects the 24-hour picker.
     */
    private OnClickListener timeClickListener = v -> new TimePickerDialog(getActivity(),
            timePickerListener,
            DateTime.now().getHourOfDay(),
            DateTime.now().getMinuteOfHour(),
            true).show();

    /**
     * Edits emptyDays in a dialog prefilled with the current value.
     */
    private OnClickListener emptyDaysClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            Analytics.logEvent(getContext(),
                    "puste_dni", "klik", null, "puste_dni_klik");

            final Dialog dialog;
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);

            @SuppressLint("InflateParams")
            final
            View dialogView = View.inflate(getActivity(), R.layout.register_empty_days, null);
            EditText emptyDaysNumberEditText = dialogView.findViewById(R.id.editText1);
            TextView confirmButton = dialogView.findViewById(R.id.ok);
            TextView cancelButton = dialogView.findViewById(R.id.cancel);

            emptyDaysNumberEditText.setText(String.valueOf(emptyDays));

            confirmButton.setOnClickListener(view1 -> {
                String str = emptyDaysNumberEditText.getText().toString().trim();

                // An empty field means no pill-free days.
                if (str.equals("") || str.matches("")) {
                    emptyDays = 0;
                } else {
                    // Example: entering 25 shows a toast and keeps the old value, which is still
                    // stored and redrawn below.
                    if (Integer.parseInt(str) > 20) {
                        Toast.makeText(getActivity(), R.string.empty_days_too_many,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        emptyDays = Integer.parseInt(str);
                    }
                }
                prefsEditor.putInt(EMPTY_DAYS_STR, emptyDays).apply();
                emptyDaysText.setText(String.valueOf(emptyDays));
                refreshCalendar();
                dialog.dismiss();
                MainActivity.updateTabIcons();
            });
            cancelButton.setOnClickListener((view2) -> {
                        dialog.dismiss();
                        MainActivity.updateTabIcons();
                    }
            );
            dialog.setContentView(dialogView);
            dialog.show();
        }
    };

    /**
     * Replaces the system alarm with a daily repeating one at reminderTime's hour and minute; it
     * needs a non-null reminderTime.
     */
    private void scheduleReminder() {
        CalendarUtils.cancelAlarm(getActivity());

        Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
        AlarmManager manager;
        manager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        int ALARM_ID = 100;
        PendingIntent pendingIntent;
        // Request code 100 with FLAG_UPDATE_CURRENT returns an equal PendingIntent each time, and
        // setRepeating for an equal PendingIntent replaces the earlier alarm.
        pendingIntent = PendingIntent.getBroadcast(getActivity(),
                ALARM_ID,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        int hour = reminderTime.getHourOfDay();
        int minute = reminderTime.getMinuteOfHour();

        // Rebuilding on today drops any older date, so the check below compares against the
        // current day.
        reminderTime = new MutableDateTime();
        reminderTime.setTime(hour, minute, 0, 0);

        prefsEditor.putString(REMINDER_TIME_STR, reminderTime.toString(AppFormats.TIME_FORMAT)).apply();

        // Example: 08:00 with the time now 09:15 starts the first alarm tomorrow at 08:00,
        // repeating every 24 h after that; reminderTime keeps tomorrow's date.
        if (reminderTime.isBefore(DateTime.now())) {
            reminderTime.addDays(1);
        }

        manager.setRepeating(AlarmManager.RTC_WAKEUP,
                reminderTime.getMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * Waits for a layout pass while the fragment is visible, loads the ad once, and then
     * unregisters so later layouts do not load it again.
     */
    private void addLayoutListener() {
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutReady && visibleFlag) {
                    loadAd();
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutReady = true;
                }
            }
        });
    }

    /**
     * The request sends "struktura" as "hms" or "gms" depending on HmsDetector, plus one key/value
     * pair from the connector. The container is shown only after an ad has loaded.
     */
    public void loadAd() {
        RodoAppConnector connector = RodoAppConnector.getInstance(getContext());
        Pair<String, String> adTargeting = connector.getAdTargeting();
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting("struktura", (HmsDetector.INSTANCE.isHms()) ? "hms" : "gms")
                .addCustomTargeting(adTargeting.first, adTargeting.second)
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Showing restarts the countdown so the text is current; hiding only hides the views and
     * leaves any timer running.
     */
    private void setCountdownVisible(boolean visible) {
        if (visible) {
            restartCountdown();
            reminderHint.setVisibility(View.VISIBLE);
            reminderHintExtra.setVisibility(View.VISIBLE);
        } else {
            reminderHint.setVisibility(View.GONE);
            reminderHintExtra.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews reads rootView, so the layout is inflated first.
        rootView = inflater.inflate(R.layout.fragment_pills, container, false);

        bindViews();

        // The stored taken flag picks which screen is shown.
        if (loadPillsTaken()) {
            showActiveState();
        } else {
            showNoPillsState();
        }

        addLayoutListener();

        return rootView;
    }

    /**
     * The countdown stops with the view; onCreateView starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Going from visible to hidden clears both flags; any other change only records the new
        // visibility.
        if (visibleFlag && !visible) {
            visibleFlag = layoutReady = false;
        } else {
            visibleFlag = visible;
        }
    }
}
