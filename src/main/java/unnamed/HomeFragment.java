/*
 * Builds a fragment view that shows today's date, cycle day and status, the days until the next
 * status-602 day and the next 603/604 run, and what has been recorded for today in one section per
 * SectionInfo. onCreateView runs loadPrefs, the header and countdown updates, then
 * refreshSections, which also saves today's DayRecord. The same refresh chain reruns when the
 * start date changes, or when a listener reports a new record for the displayed day. Tapping a
 * section opens showSymptomDialog: its checkbox listeners write into the shared fields
 * bleedingChoice, sexChoice, moodIds and symptomIds, and its save button copies them into the
 * repositories and may then move the stored cycle start. fillSectionItems reaches each section
 * view by position, so section types must match the order in which refreshSections adds them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.views.FlowLayout;

public class HomeFragment extends Fragment implements CurrentDayListener, DayChangeListener {

    /**
     * Start of the cycle in effect now. loadPrefs reads it, steps it forward by whole
     * periodDuration spans until periodStart plus one duration is no longer before now, and writes
     * the result back to preferences.
     */
    public DateTime periodStart;
    /**
     * Cycle length in days, 30 when nothing is stored. updateNextPeriodText and updateFertileText
     * both limit their forward search to twice this many days.
     */
    public int periodDuration;
    /**
     * Number of menstruation days, 5 when nothing is stored. updateNextPeriodText uses it to skip
     * the days just after periodStart.
     */
    public int menstruationDays;
    /**
     * Status source for every date shown. refreshHeader replaces it with the cycle for today, so
     * methods called after refreshHeader read the fresh one.
     */
    public CycleCalculator cycle;
    /**
     * Today's record. refreshSections creates and saves one when it is null, and showSymptomDialog
     * reloads it from DayRepository before each dialog.
     */
    public DayRecord currentDay;

    /**
     * Bound in onCreateView. The two countdown views are null-checked before use; dateView and
     * statusView are not.
     */
    public TextView dateView, statusView, nextPeriodView, fertileView;
    public RelativeLayout backgroundLayout;
    public LinearLayout sectionsLayout;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Language key passed to SectionsRepository and restoreEntries. A stored preference takes
     * precedence over the device locale's language.
     */
    public String language;

    /**
     * Checkbox group of the open single-choice dialog (sections 0 and 3). When one box is checked,
     * the change listener unchecks every other box in this list, so the list must hold only the
     * current dialog's boxes.
     */
    public ArrayList<CheckBox> checkBoxes;

    // symptom dialog step
    public EditText noteEdit = null;
    /**
     * For sections 1 and 2, these point at the same list object that the dialog fills from stored
     * entries, so the checkbox listeners edit that list directly. Cancel replaces both with new
     * empty lists.
     */
    public ArrayList<Long> moodIds = null;
    public ArrayList<Long> symptomIds = null;
    /**
     * -5 marks "not touched in this dialog", and the save handler skips that value. -1 is written
     * when the last checked box of the group is unchecked.
     */
    public int sexChoice = -5;
    public int bleedingChoice = -5;

    /**
     * Sets status 602 on the given record, builds its description in the same two-line form
     * setStatusText produces for statuses other than 8 (with cycle day fixed at 1), and saves the
     * record. It runs on the previous day when the user accepts moving the cycle start.
     */
    public static void markMenstruationDay(Context context, DayRecord dayRecord) {

        dayRecord.setStatus(602);
        int statusStrId = AppFormats.DAY_TYPE_NAMES.get(602);
        String status = context.getString(statusStrId);
        String statusText = "1. " + context.getString(R.string.first_day_of_menstruation) + "\n" + status;
        dayRecord.setDescription(statusText);

        // save to db
        DayRepository.save(context, dayRecord);
    }

    /**
     * Scans day by day from today's midnight up to midnight of today plus twice periodDuration,
     * and shows the distance to the first day whose status is 602. If no such day is found,
     * nextPeriodView keeps its old text.
     */
    public final void updateNextPeriodText() {

        DateTime currentDate = DateTime.now().withTimeAtStartOfDay();
        while (currentDate.isBefore(DateTime.now().plusDays(periodDuration * 2).withTimeAtStartOfDay())) {

            // Days before periodStart plus menstruationDays plus 1 are passed over. Example: with
            // periodStart at midnight and 5 menstruation days, periodStart itself through five
            // days later (six days) are skipped.
            if (currentDate.isBefore(periodStart.plusDays(menstruationDays + 1))) {
                currentDate = currentDate.plusDays(1);
                continue;
            }

            // set day when period starts
            if (cycle.getDayStatus(currentDate) == 602) {
                // Adding one day and counting whole days from the current instant gives the
                // calendar-day distance. At 10:00, a hit tomorrow is 1 day 14 hours away, so 1; a
                // hit today is 14 hours away, so 0.
                int days = Days.daysBetween(DateTime.now(), currentDate.plusDays(1)).getDays();

                if (nextPeriodView != null) {
                    nextPeriodView.setText(days + " " + dayWord(getActivity(), days));
                }
                break;
            }
            currentDate = currentDate.plusDays(1);
        }
    }

    /**
     * Returns the singular string only when the value prints as exactly "1". Zero and negative
     * values get the plural.
     */
    public final String dayWord(Context context, int days) {
        String daysText = String.valueOf(days);

        // Only 1 uses R.string.day, while 2, 11 and 21 use R.string.days.
        if (daysText.equals("1")) return context.getString(R.string.day);
        else return context.getString(R.string.days);
    }

    /**
     * Writes the localized date, recomputes cycle for today, then sets the status line and the
     * background drawable keyed by today's status.
     */
    public final void refreshHeader() {

        // set view data
        DateTime currentTime = DateTime.now();
        String currentDate = currentTime.toString(AppFormats.HEADER_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity())));
        dateView.setText(currentDate);

        DateTime cycleStart = DateTime.now().withTimeAtStartOfDay();
        // Replaces the cycle field, so the countdown updates and refreshSections called afterwards
        // use the cycle computed for today.
        cycle = CalendarUtils.getPeriodForDate(getActivity(), cycleStart);

        DateTime today = DateTime.now().withTimeAtStartOfDay();

        int status = cycle.getDayStatus(today);
        int statusStrId = AppFormats.DAY_TYPE_NAMES.get(status);
        String statusText = getString(statusStrId);
        // Status 8 gives a single line, as setStatusText does.
        if (status != 8) {
            String firstDayOfMenstruation = getString(R.string.first_day_of_menstruation);
            // Example: cycle day 3 with a status other than 8 gives "3. ", the first-day label, a
            // line break, then the status name.
            String statusStr = cycle.getCycleDay(DateTime.now()) + ". " + firstDayOfMenstruation + "\n" + statusText;
            statusView.setText(statusStr);
        } else {
            statusView.setText(cycle.getCycleDay(DateTime.now()) + ". " + statusText);
        }

        // The background is looked up in statusBackgrounds by the same status that chose the text
        // above.
        backgroundLayout.setBackgroundResource(AppFormats.statusBackgrounds.get(cycle.getDayStatus(DateTime.now().withTimeAtStartOfDay())));
    }

    /**
     * Saves today's record with the current status, then rebuilds the section panel. It adds one
     * inflated view per SectionInfo, filled by fillSectionItems, followed by an add view that
     * offers to mark today as a cycle start.
     */
    public final void refreshSections() {

        int currentStatus = cycle.getDayStatus(DateTime.now());

        CalendarUtils.logDebug("HomeFragment ->", "initSectionsView status: " + currentStatus);
        // Every refresh writes today's record. An existing record gets the current status, and a
        // missing one is created with bleeding and sex at -1 and no note.
        if (currentDay != null) {
            CalendarUtils.logDebug("HomeFragment ->", "currentDay NOT null: " + DateTime.now().toString(AppFormats.DATE_FORMAT) + ", id: " + currentDay.getId());
            setStatusText(currentStatus, getString(AppFormats.DAY_TYPE_NAMES.get(currentStatus)));
            currentDay.setStatus(currentStatus);
            DayRepository.save(getActivity(), currentDay);
        } else {
            CalendarUtils.logDebug("HomeFragment ->", "currentDay is null: " + DateTime.now().toString(AppFormats.DATE_FORMAT));
            currentDay = new DayRecord();
            currentDay.setDate(DateTime.now().toString(AppFormats.DATE_FORMAT));

            setStatusText(currentStatus, getString(AppFormats.DAY_TYPE_NAMES.get(currentStatus)));

            currentDay.setBleeding(-1);
            currentDay.setSex(-1);
            currentDay.setStatus(currentStatus);
            currentDay.setCreatedAt(DateTime.now().toDate());
            currentDay.setNote(null);
            DayRepository.save(getActivity(), currentDay);
        }

        // remove all views
        sectionsLayout.removeAllViewsInLayout();

        List<SectionInfo> sectionInfos = SectionsRepository.getInstance(getActivity(), language).getSections();

        for (SectionInfo section : sectionInfos) {

            View sectionView = View.inflate(getActivity(), R.layout.layout_section, null);
            TextView sectionName = sectionView.findViewById(R.id.section_name);
            RelativeLayout sectionButton = sectionView.findViewById(R.id.section_button);
            sectionName.setText(section.title);

            sectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built from this SectionInfo on every tap, so it always
                    // reflects the section list of the last refresh.
                    showSymptomDialog(section);
                }
            });
            // The view must be added before fillSectionItems runs, because fillSectionItems looks
            // it up as child number section.type.
            sectionsLayout.addView(sectionView);

            fillSectionItems(section.type);

            // Section type 3 is hidden rather than removed when MainActivity.showSexButton is
            // false, so the positions of the other sections do not shift.
            if (!MainActivity.showSexButton && section.type == 3) {
                sectionView.setVisibility(View.GONE);
            } else {
                sectionView.setVisibility(View.VISIBLE);
            }
        }

        View addView = View.inflate(getActivity(), R.layout.layout_section_add, null);
        RelativeLayout addButton = addView.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes/no confirmation for marking a new cycle start. It cannot be dismissed by
                // touching outside, so one of the two buttons must close it.
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_yes_no);
                dialog.setCanceledOnTouchOutside(false);
                TextView title = dialog.findViewById(R.id.confirmation_title);
                TextView buttonYes = dialog.findViewById(R.id.button_yes);
                TextView buttonNo = dialog.findViewById(R.id.button_no);
                title.setText(R.string.mark_first_day_of_menstruation);
                buttonYes.setText(R.string.yes);
                buttonNo.setText(R.string.no);

                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarUtils.logDebug("HomeFragment ->", "cycle start clicked");

                        // Yes stores currentDay's date as the new period start, keeping the
                        // current cycle length and menstruation days, then asks the calendar
                        // adapter to redraw all pages.
                        SettingsFragment.savePeriodStart(getActivity(),
                                AppFormats.DATE_FORMAT.parseDateTime(currentDay.getDate()),
                                periodDuration,
                                menstruationDays,
                                "HomeFragment ->");

                        if (MainActivity.getViewPager() != null) {
                            ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).refreshAll();
                        }

                        MainActivity.updateTabIcons();
                        dialog.dismiss();
                    }
                });

                // No only closes the dialog and refreshes the tab icons; nothing is saved.
                buttonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.updateTabIcons();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        sectionsLayout.addView(addView);
    }

    /**
     * Fills the content area of the section view at child position sectionId with what is stored
     * for currentDay. Any exception, such as a missing child or an index outside a section's
     * items, is caught and only logged, and the section is left empty.
     */
    public final void fillSectionItems(int sectionId) {

        LinearLayout sectionsItems = null;
        try {
            sectionsItems = sectionsLayout.getChildAt(sectionId).findViewById(R.id.section_content);
            // Clearing first keeps repeated calls from stacking duplicate items.
            sectionsItems.removeAllViews();

            // !!!!!!!!!!!!! section id's  - must be right ordered  !!!!!!!!!!!!!

            switch (sectionId) {

            // bleeding
            case 0:
                // For section 0, the stored bleeding value is used as a list position into section
                // 0's items, while the dialog saves item.itemId. A value of -1 shows nothing.
                if (currentDay.getBleeding() != -1) {
                    View sectionItem = View.inflate(getActivity(), R.layout.layout_section_added_item, null);
                    TextView itemText = sectionItem.findViewById(R.id.section_item);
                    List<SectionInfo> sectionInfos = SectionsRepository.getInstance(getActivity(), language).getSections();
                    SectionInfo sectionInfo = sectionInfos.get(0);
                    ArrayList<BannerItem> bannerItems = sectionInfo.items;

                    itemText.setText(bannerItems.get(currentDay.getBleeding()).name);
                    sectionsItems.addView(sectionItem);
                }
                break;

            case 1:
                // ailments
                List<AilmentEntry> ailmentEntries = AilmentRepository.getForDay(getActivity(), currentDay.getId());
                // A null or empty list leaves the ailment section empty.
                if (ailmentEntries == null || ailmentEntries.isEmpty()) break;

                for (AilmentEntry ailmentEntry : ailmentEntries) {
                    View sectionItem = View.inflate(getActivity(), R.layout.layout_section_added_item, null);
                    TextView itemText = sectionItem.findViewById(R.id.section_item);
                    // The label is the string resource that AILMENT_NAMES maps the ailment's type
                    // to.
                    itemText.setText(getString(AppFormats.AILMENT_NAMES.get(ailmentEntry.getAilment().getType())));
                    sectionsItems.addView(sectionItem);
                }
                break;

            case 2:
                // moods
                List<MoodEntry> moodEntries = MoodRepository.getForDay(getActivity(), currentDay.getId());
                if (moodEntries == null || moodEntries.isEmpty()) break;
                for (MoodEntry moodEntry : moodEntries) {
                    View sectionItem = View.inflate(getActivity(), R.layout.layout_section_added_item, null);
                    TextView itemText = sectionItem.findViewById(R.id.section_item);
                    // The label is the string resource that MOOD_NAMES maps the mood's type to.
                    itemText.setText(getString(AppFormats.MOOD_NAMES.get(moodEntry.getMood().getType())));
                    sectionsItems.addView(sectionItem);
                }
                break;

            case 3:
                if (currentDay.getSex() != -1) {
                    View sectionItem = View.inflate(getActivity(), R.layout.layout_section_added_item, null);
                    TextView itemText = sectionItem.findViewById(R.id.section_item);
                    List<SectionInfo> sectionInfos = SectionsRepository.getInstance(getActivity(), language).getSections();
                    SectionInfo sectionInfo = sectionInfos.get(3);
                    ArrayList<BannerItem> bannerItems = sectionInfo.items;

                    // The same rule applies to section 3: the stored sex value is a list
                    // position, while the dialog saves item.itemId.
                    itemText.setText(bannerItems.get(currentDay.getSex()).name);
                    sectionsItems.addView(sectionItem);
                }
                break;

            case 4:
                // Only a non-empty note is shown. A null or empty note leaves the section empty.
                if (currentDay.getNote() != null && !currentDay.getNote().isEmpty()) {
                    View sectionItem = View.inflate(getActivity(), R.layout.layout_section_added_item, null);
                    TextView itemText = sectionItem.findViewById(R.id.section_item);
                    itemText.setText(currentDay.getNote());
                    sectionsItems.addView(sectionItem);
                }
                break;
            }
        } catch (Exception e) {
            CalendarUtils.logDebug("HomeFragment ->", "can't get child with viewId: " + sectionId);
        }
    }

    /**
     * Reads the cycle settings and language from shared preferences, advances the stored start
     * date to the current cycle, and writes that date back.
     */
    public final void loadPrefs() {
        // init shared prefs
        prefs = PrefsHelper.getPreferences(getActivity());
        prefsEditor = prefs.edit();

        String firstPeriodDate = prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null);
        if (firstPeriodDate != null) {
            periodStart = AppFormats.DATE_FORMAT.parseDateTime(firstPeriodDate);
        } else {
            // Without a stored date, the start is the current instant, time of day included.
            periodStart = new DateTime();
        }
        periodDuration = prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", 30);
        menstruationDays = prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5);

        // Advances by whole cycles. Example: a start 65 days ago with a 30-day duration moves to
        // 35 days ago, then to 5 days ago, and stops because 5 days ago plus 30 is in the future.
        while (periodStart.plusDays(periodDuration).isBefore(DateTime.now())) {
            periodStart = periodStart.plusDays(periodDuration);
        }

        CalendarUtils.logDebug("HomeFragment ->", "lastStartDate of period: " + periodStart.toString(AppFormats.DATE_FORMAT));
        // save last start date to prefs;
        prefsEditor.putString("pl.zenteno.android.kalendarzyk.first_period_day", periodStart.toString(AppFormats.DATE_FORMAT)).apply();

        // The device language is only the fallback used when no app language is stored.
        String lang = Locale.getDefault().getLanguage().trim();
        language = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", lang);
    }

    public final void clearCheckBoxes() {
        // Gives a new empty checkbox group. onCreateView calls this before any dialog can add to
        // it.
        checkBoxes = new ArrayList<CheckBox>();
    }

    /**
     * Writes currentDay's description: the cycle day and ". ", then the status name alone for
     * status 8, or otherwise the first-day label, a line break and the status name. currentDay
     * must be non-null.
     */
    public final void setStatusText(int currentStatus, String statusText) {
        if (currentStatus == 8) {
            currentDay.setDescription(cycle.getCycleDay(DateTime.now()) + ". " + statusText);
        } else {
            currentDay.setDescription(cycle.getCycleDay(DateTime.now()) + ". " + getString(R.string.first_day_of_menstruation) + "\n" + statusText);
        }
    }


    /**
     * Opens the editor for one section of today's record. Stored choices are preloaded and the
     * checkbox listeners update the shared choice fields. Save writes them to currentDay and the
     * repositories, then may offer to move the cycle start or show a reminder. Cancel discards
     * them.
     */
    public final void showSymptomDialog(final SectionInfo section) {

        // show ad
        ((MainActivity) getActivity()).showInterstitialDelayed(250L);

        // Reloaded from DayRepository so the dialog starts from today's saved data, not from an
        // older in-memory record.
        currentDay = DayRepository.getByDate(getActivity(), DateTime.now().toString(AppFormats.DATE_FORMAT));
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // Sections 1 and 2 use the dialog_symptoms layout; every other type uses
        // dialog_symptoms_cancel.
        if (section.type == 2 || section.type == 1) {
            // mood and ailments
            dialog.setContentView(R.layout.dialog_symptoms);
        } else {
            dialog.setContentView(R.layout.dialog_symptoms_cancel);
        }
        final FlowLayout bannersPanel = dialog.findViewById(R.id.dialog_symptoms_);
        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView dialogSave = dialog.findViewById(R.id.dialog_save);
        TextView dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        dialogTitle.setText(section.title);
        // only the note dialog below provides a note field
        noteEdit = null;

        // clear choices
        if (section.type == 0 || section.type == 3) checkBoxes.clear();

        // init choices
        final ArrayList<Long> choices = new ArrayList<>();

        switch (section.type) {

        case 0:
            // bleedings
            Analytics.logEvent(getContext(), "krwawienie", "klik", "plus", "krwawienie_klik_plus");

            // The stored bleeding value is preloaded so that the box whose tag equals it starts
            // checked.
            if (currentDay.getBleeding() != -1) choices.add(Long.valueOf(currentDay.getBleeding()));
            // -5 means no change. Saving without touching any box keeps the stored bleeding value.
            bleedingChoice = -5;

            break;

        case 1:
            // ailments
            Analytics.logEvent(getContext(), "dolegliwosci", "klik", "plus", "dolegliwosci_klik_plus");

            // get marked ailments
            List<AilmentEntry> ailmentEntries = AilmentRepository.getForDay(getActivity(), currentDay.getId());
            if (ailmentEntries != null && !ailmentEntries.isEmpty()) {
                for (AilmentEntry ailmentEntry : ailmentEntries) choices.add(ailmentEntry.getAilmentId());
            }
            // symptomIds becomes the same list object as choices, so both the listener edits and
            // the save step work on it.
            symptomIds = choices;
            break;

        case 2:
            // mood
            Analytics.logEvent(getContext(), "nastroje", "klik", "plus", "nastroje_klik_plus");

            // get marked moods
            List<MoodEntry> moodEntries = MoodRepository.getForDay(getActivity(), currentDay.getId());
            if (moodEntries != null && !moodEntries.isEmpty()) {
                for (MoodEntry moodEntry : moodEntries) choices.add(moodEntry.getMoodId());
            }
            // moodIds shares the choices list in the same way as symptomIds does for ailments.
            moodIds = choices;
            break;

        case 3:
            // sex
            if (currentDay.getSex() != -1) choices.add(Long.valueOf(currentDay.getSex()));
            // The same applies to the sex choice.
            sexChoice = -5;
            break;
        }

        // fill in dialog
        ArrayList<BannerItem> bannerItems = section.items;

        // Sections with an item list get one checkbox row per item. A section without items gets
        // the note editor instead.
        if (bannerItems != null) {
            // choices to mark
            for (final BannerItem item : bannerItems) {

                final View dialogItem = View.inflate(getActivity(), R.layout.layout_banner_dialog_item, null);
                RelativeLayout itemLayout = dialogItem.findViewById(R.id.dialog_item_layout);
                TextView itemName = dialogItem.findViewById(R.id.banner_name);
                final ImageView itemIcon = dialogItem.findViewById(R.id.banner_icon);
                final CheckBox checkBox = dialogItem.findViewById(R.id.banner_checkbox);
                // The tag holds the item id. It is used to preload from choices and to tell boxes
                // apart in the uncheck loop.
                checkBox.setTag(item.itemId);
                itemName.setText(item.name);

                // add section checkboxes to be able to check only one of them
                if (section.type == 0 || section.type == 3) {

                    try {
                        checkBoxes.add(checkBox);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Checkboxes are preset here, before their change listener is attached on the next
                // statement. This way, restoring saved choices does not change bleedingChoice,
                // sexChoice or the id lists.
                if (choices.contains(Long.parseLong(checkBox.getTag().toString()))) {
                    // turn on the checkbox and change the status text
                    checkBox.setChecked(true);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        switch (section.type) {

                        case 0:
                        case 3:
                            // Checking a box records its item id and unchecks every other box in
                            // the group. Each of those unchecks calls back into this listener with
                            // isChecked false.
                            if (isChecked) {
                                if (section.type == 0) bleedingChoice = item.itemId;
                                else sexChoice = item.itemId;

                                // uncheck other choices, so user can choose only one option
                                for (final CheckBox box : checkBoxes) {
                                    if (!box.getTag().equals(checkBox.getTag())) box.setChecked(false);
                                }

                            } else {

                                // Counts checked boxes by starting at the group size and
                                // subtracting each unchecked box. Example: 4 boxes with one still
                                // checked leave 1, so the choice stays; 0 means none is checked,
                                // and the choice becomes -1.
                                int uncheckCounter = checkBoxes.size();
                                for (CheckBox checkBox : checkBoxes) if (!checkBox.isChecked()) --uncheckCounter;

                                if (uncheckCounter == 0) {
                                    if (section.type == 0) bleedingChoice = -1;
                                    else sexChoice = -1;
                                }
                            }
                            currentDay.update();
                            break;

                        case 1:
                            if (isChecked) {
                                // Ids are added at most once and removed by value. The long cast
                                // boxes the id to Long, so remove(Object) is called, not
                                // remove(int index).
                                if (!symptomIds.contains((long) item.itemId)) symptomIds.add((long) item.itemId);
                            } else {
                                if (symptomIds.contains((long) item.itemId)) symptomIds.remove((long) item.itemId);
                            }
                            break;

                        case 2:
                            // mood
                            if (isChecked) {
                                if (!moodIds.contains((long) item.itemId)) moodIds.add((long) item.itemId);
                            } else {
                                if (moodIds.contains((long) item.itemId)) moodIds.remove((long) item.itemId);
                            }
                            break;

                        default:
                            currentDay.update();
                            break;
                        }
                    }
                });

                // Tapping anywhere on the row toggles the box, which fires the same change
                // listener.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                // The icon is looked up by drawable name in the app package. getIdentifier returns
                // 0 for an unknown name.
                int id = getActivity().getResources().getIdentifier(item.imageName, "drawable", getActivity().getPackageName());
                itemIcon.setBackgroundResource(id);
                bannersPanel.addView(dialogItem);
            }

        } else {
            // get note
            Analytics.logEvent(getContext(), "notatka", "klik", "plus", "notatka_klik_plus");
            CalendarUtils.logDebug("HomeFragment ->", "noteValue != null");
            View dialogItem = View.inflate(getActivity(), R.layout.layout_note_dialog_item, null);
            // noteEdit is set only on this path, which is how the save handler knows a note is
            // being edited.
            noteEdit = dialogItem.findViewById(R.id.note_dialog_edit);
            bannersPanel.addView(dialogItem);
            // An existing non-empty note is put into the editor so the user edits it rather than
            // retyping it.
            if (currentDay.getNote() != null && !currentDay.getNote().equals("")) {
                noteEdit.setText(currentDay.getNote());
            }
        }

        dialogSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // save note
                if (noteEdit != null) {
                    String noteValue = noteEdit.getText().toString();
                    // Empty text clears the note to null, which matches the null-or-empty check in
                    // fillSectionItems.
                    if (noteValue != null && !noteValue.equals("")) currentDay.setNote(noteValue);
                    else currentDay.setNote(null);
                }

                // save in database
                switch (section.type) {

                case 0:
                    // bleedings
                    if (bleedingChoice != -5) currentDay.setBleeding(bleedingChoice);
                    break;

                case 1:
                    // ailments
                    if (symptomIds != null) {

                        //delete old ailment records
                        AilmentRepository.deleteForDay(getActivity(), currentDay.getId());

                        for (Long symptomId : symptomIds) {
                            CalendarUtils.logDebug("HomeFragment ->", "");
                            AilmentEntry ailmentEntry = new AilmentEntry(null, symptomId.longValue(), currentDay.getId().longValue());
                            AilmentRepository.insert(getActivity(), ailmentEntry);
                        }

                    }
                    break;

                case 2:
                    // mood
                    if (moodIds != null) {

                        //delete old mood records
                        MoodRepository.deleteForDay(getActivity(), currentDay.getId());

                        for (Long moodId : moodIds) {
                            MoodEntry moodEntry = new MoodEntry(null, moodId.longValue(), currentDay.getId().longValue());
                            MoodRepository.insert(getActivity(), moodEntry);
                        }
                    }
                    break;

                case 3:
                    // sex
                    if (sexChoice != -5) currentDay.setSex(sexChoice);
                    break;
                }

                // Persists currentDay whichever section was edited, including the note set above.
                currentDay.update();

                // update current day
                if (MainActivity.getViewPager() != null) {
                    // The calendar adapter is told about the change only when the record's date is
                    // today.
                    if (currentDay.getDate().equals(DateTime.now().toString(AppFormats.DATE_FORMAT))) {
                        CalendarAdapter adapter = (CalendarAdapter) MainActivity.getViewPager().getAdapter();
                        adapter.updateDay(currentDay);
                    }
                }
                dialog.dismiss();

                MainActivity.updateTabIcons();

                // process entered data
                if (section.type == 0 && bleedingChoice != -5 && bleedingChoice != 0 && bleedingChoice != -1) {
                    // This is reached only after a bleeding choice other than 0 was made (not
                    // cleared) in this dialog, on a day whose status is neither 602 nor 5. If the
                    // previous day also has neither status and a bleeding value other than -1 (none
                    // recorded) and 0, the user is offered to move the cycle start to that previous
                    // day.
                    if (currentDay.getStatus() != 602 && currentDay.getStatus() != 5) {
                        // entered bleeding in non-menstruation day

                        // get previous day status
                        DayRecord previousDay = DayRepository.getByDate(getActivity(), DateTime.now().withTimeAtStartOfDay().minusDays(1).toString(AppFormats.DATE_FORMAT));
                        if (previousDay != null && previousDay.getStatus() != 602 && previousDay.getStatus() != 5) {

                            CalendarUtils.logDebug("HomeFragment ->", "previousDay != null, and is not menstruation day");

                            if (previousDay.getBleeding() != -1 && previousDay.getBleeding() != 0) {
                                CalendarUtils.logDebug("HomeFragment ->", "both days have bleeding in non-menstruation days, show dialog to change first day");

                                final Dialog menstruationDialog = new Dialog(getActivity());
                                menstruationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                menstruationDialog.setCanceledOnTouchOutside(false);
                                menstruationDialog.setContentView(R.layout.dialog_update_cycle);

                                final TextView buttonUpdate = menstruationDialog.findViewById(R.id.dialog_update);
                                final TextView buttonCancel = menstruationDialog.findViewById(R.id.dialog_cancel);
                                final TextView dialogTitle = menstruationDialog.findViewById(R.id.confirmation_title);

                                String updateQuestion = getString(R.string.set_your_cycle_start_q);
                                // The question shows previousDay's date plus the cycle length
                                // taken from the cycle settings.
                                final DateTime previousDayTime = AppFormats.DATE_FORMAT.parseDateTime(previousDay.getDate());
                                String dateString = previousDayTime.plusDays(cycle.getSettings().getCycleLength()).toString(AppFormats.DISPLAY_DATE_FORMAT);

                                dialogTitle.setText(updateQuestion + " " + dateString + ".\n\n" + getString(R.string.update_cycle_start_day_message));

                                buttonUpdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mark menstruation day
                                        markMenstruationDay(getActivity(), previousDay);

                                        // update cycle start day
                                        SettingsFragment.savePeriodStart(getActivity(),
                                                previousDayTime.withTimeAtStartOfDay(),
                                                cycle.getSettings().getCycleLength(),
                                                cycle.getSettings().getMenstruationDays(),
                                                "HomeFragment ->");

                                        // update header
                                        cycle = CalendarUtils.getPeriodForDate(getActivity(), DateTime.now().withTimeAtStartOfDay());
                                        // cycle was reloaded just above, so these redraw from the
                                        // new start. clearCheckBoxes runs before refreshSections
                                        // so the next dialog starts with an empty group.
                                        refreshHeader();
                                        updateNextPeriodText();
                                        updateFertileText();
                                        clearCheckBoxes();
                                        refreshSections();

                                        // Persists the record again after refreshSections has
                                        // rewritten its status and description.
                                        currentDay.update();
                                        // update current day fragment
                                        if (MainActivity.getViewPager() != null) {
                                            if (currentDay.getDate().equals(DateTime.now().toString(AppFormats.DATE_FORMAT))) {
                                                CalendarAdapter adapter = (CalendarAdapter) MainActivity.getViewPager().getAdapter();
                                                adapter.updateDay(currentDay);
                                            }
                                        }

                                        menstruationDialog.dismiss();

                                        MainActivity.updateTabIcons();
                                    }
                                });
                                buttonCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        menstruationDialog.dismiss();
                                        MainActivity.updateTabIcons();
                                    }
                                });
                                menstruationDialog.show();

                            } else {
                                // prev day has no bleeding, do nothing
                                CalendarUtils.logDebug("HomeFragment ->", "prev day has no bleeding, do nothing");
                            }
                        }
                    }
                } else if (!prefs.getBoolean("pl.zenteno.android.kalendarzyk.are_pills_taken", false)) {
                    // mark "don't forget pills" if possible

                    if ((cycle.getDayStatus(DateTime.now()) == 603 || cycle.getDayStatus(DateTime.now()) == 604) && section.type == 3 && sexChoice == 1) {

                        // Shown only when the bleeding branch above was not taken, are_pills_taken
                        // is false, today's status is 603 or 604, this is section 3, and sexChoice
                        // equals 1.
                        final Dialog reminderDialog = new Dialog(getActivity());
                        reminderDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        reminderDialog.setCanceledOnTouchOutside(false);
                        reminderDialog.setContentView(R.layout.dialog_reminder);

                        TextView buttonUpdate = reminderDialog.findViewById(R.id.dialog_save);
                        TextView dialogTitle = reminderDialog.findViewById(R.id.confirmation_title);
                        dialogTitle.setText(R.string.reminder_title);

                        buttonUpdate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reminderDialog.dismiss();
                                MainActivity.updateTabIcons();
                            }
                        });

                        reminderDialog.show();
                    }
                }

                // no bleeding marked on the first menstruation day: move the cycle start one day later
                if (currentDay.getBleeding().intValue() == 0 && currentDay.getStatus().intValue() == 602) {
                    CalendarUtils.logDebug("HomeFragment ->", "Lack was hit on first day, modify cycle");

                    // update cycle start day
                    DateTime newCycleStartDay = AppFormats.DATE_FORMAT.parseDateTime(currentDay.getDate())
                            .plusDays(1);

                    // The new start is the record's date plus one day, saved with the current
                    // durations, after which every calendar page is redrawn.
                    SettingsFragment.savePeriodStart(getActivity(),
                            newCycleStartDay,
                            periodDuration,
                            menstruationDays,
                            "HomeFragment ->");

                    if (MainActivity.getViewPager() != null) {
                        ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).refreshAll();
                    }
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel resets both single choices to -5 and replaces the id lists, which
                // detaches them from the closed dialog's choices list. Data already written is
                // left as it is.
                bleedingChoice = -5;
                sexChoice = -5;
                // clear symptom ids
                moodIds = new ArrayList<>();
                symptomIds = new ArrayList<>();

                dialog.dismiss();
                MainActivity.updateTabIcons();
            }
        });
        dialog.show();
    }

    @Override
    public void onStartDateChanged() {
        // Reloads the settings, then redraws the header, countdowns and sections in that order.
        // Any exception is caught and only logged, which can leave the screen partly refreshed.
        try {
            CalendarUtils.logDebug("HomeFragment ->", "onStartDateChanged");
            loadPrefs();
            refreshHeader();
            updateNextPeriodText();
            updateFertileText();
            refreshSections();
        } catch (Exception e) {
            CalendarUtils.logDebug("HomeFragment ->", "onStartDateChanged exception");
        }
    }

    @Override
    public void onCurrentDayUpdated(DayRecord currentDay, CycleCalculator cycle) {

        // The displayed record must be non-null, because its date is parsed before the comparison.
        DayRecord displayedDay = this.currentDay;
        DateTime currentTime = AppFormats.DATE_FORMAT.parseDateTime(displayedDay.getDate()).withTimeAtStartOfDay();
        DateTime notificationTime = AppFormats.DATE_FORMAT.parseDateTime(currentDay.getDate()).withTimeAtStartOfDay();

        // The notified record is adopted and the screen redrawn only when it is for the same
        // calendar day as the displayed one. Records for other days are ignored.
        if (currentTime.equals(notificationTime)) {
            this.currentDay = currentDay;
            currentDay.update();
            refreshHeader();
            updateNextPeriodText();
            updateFertileText();
            refreshSections();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: preferences load first so language and durations exist, views are
        // bound before refreshHeader writes to them, and the checkbox list exists before any
        // dialog can open.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        loadPrefs();

        // View
        dateView = view.findViewById(R.id.home_date);
        statusView = view.findViewById(R.id.home_status);
        nextPeriodView = view.findViewById(R.id.home_next_period);
        fertileView = view.findViewById(R.id.home_fertility);
        backgroundLayout = view.findViewById(R.id.home_background);
        sectionsLayout = view.findViewById(R.id.sections_panel);

        cycle = CalendarUtils.getOrCreateCycle(getActivity());

        refreshHeader();
        updateNextPeriodText();
        updateFertileText();
        clearCheckBoxes();

        // Entries are restored before the section list is checked, because that check reads from
        // SectionsRepository.
        CalendarUtils.restoreEntries(getActivity(), language, false);

        // Today's record is loaded and the sections drawn only when the section list is present
        // and non-empty. Otherwise only a debug line is logged and the panel stays empty.
        if (SectionsRepository.getInstance(getActivity(), language).getSections() != null &&
                !SectionsRepository.getInstance(getActivity(), language).getSections().isEmpty()) {
            currentDay = DayRepository.getByDate(getActivity(), DateTime.now().toString(AppFormats.DATE_FORMAT));
            refreshSections();
        } else {
            CalendarUtils.logDebug("HomeFragment ->", "Couldn't init section's from json");
        }
        return view;
    }

    /**
     * Shows the number of days until the next run of status 603 or 604 that begins after any such
     * run covering today.
     */
    public final void updateFertileText() {

        // skip the days of the current 603/604 run
        DateTime currentDate = DateTime.now();
        // Example: if today and tomorrow both have status 603 or 604, this stops at the day after
        // tomorrow, so the run already under way is not reported as the next one.
        while (cycle.getDayStatus(currentDate) == 603 || cycle.getDayStatus(currentDate) == 604) {
            currentDate = currentDate.plusDays(1);
        }

        currentDate = currentDate.withTimeAtStartOfDay();

        // The search reaches at most twice periodDuration days ahead. If nothing matches,
        // fertileView keeps its old text.
        while (currentDate.isBefore(DateTime.now().plusDays(periodDuration * 2).withTimeAtStartOfDay())) {

            // first day of the next 603/604 run
            if (cycle.getDayStatus(currentDate) == 603 || cycle.getDayStatus(currentDate) == 604) {
                // Uses the same whole-day count as updateNextPeriodText: a hit tomorrow shows 1
                // and a hit today shows 0.
                int days = Days.daysBetween(DateTime.now(), currentDate.plusDays(1)).getDays();

                if (fertileView != null) {
                    fertileView.setText(days + " " + dayWord(getActivity(), days));
                }
                break;
            }
            currentDate = currentDate.plusDays(1);
        }
    }
}
