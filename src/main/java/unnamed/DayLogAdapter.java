/*
 * Shows a list of day records as rows: the day of month, the weekday, a description, a colored
 * status bar and grouped sections for bleeding, ailments, moods, incident and note. The edit
 * button opens a launcher dialog with one row per section. Picking a row stores the day if it is
 * not stored yet, then opens showDayDialog, where the user checks items or types a note. Confirm
 * writes the result to the record and the ailment and mood repositories, tells the calendar pager,
 * and redraws the row through refreshValues and invalidateValues. The selection fields near the
 * end of the class are shared by every dialog this adapter opens, so they hold the state of the
 * dialog opened most recently.
 */
package unnamed;

import static android.view.View.inflate;
import static pl.zenteno.android.kalendarzyk.MainActivity.updateTabIcons;
import static unnamed.AppFormats.DAY_TYPE_COLORS;
import static unnamed.AppFormats.DATE_FORMAT;
import static unnamed.AppFormats.WEEKDAY_FORMAT;
import static unnamed.CalendarUtils.getDefaultLocale;
import static unnamed.CalendarUtils.isEmptyEntry;
import static unnamed.CalendarUtils.logDebug;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.views.FlowLayout;

public class DayLogAdapter extends RecyclerView.Adapter<DayLogAdapter.DayViewHolder> {

    // Section types
    private static final int TYPE_OTHERS = 0;
    /**
     * These codes are compared with SectionInfo.type in each switch below. Item names for bleeding
     * come from section 0, and item names for incidents come from the section at position 3.
     */
    private static final int TYPE_HEALTH = 1;
    private static final int TYPE_MOOD = 2;
    private static final int TYPE_INCIDENT = 3;
    private static final int TYPE_NOTE = 4;

    private Context context;
    private List<DayRecord> days;
    /**
     * Read once in the constructor and passed to every SectionsRepository.getInstance call, so
     * section titles and item names follow the language that was set when the adapter was built.
     */
    private String language;
    /**
     * Also supplies the period length and the menstruation day count when a period start is
     * deleted.
     */
    private SharedPreferences prefs;

    public DayLogAdapter(final Context context, List<DayRecord> days) {
        this.context = context;
        this.days = days;
        // The device locale's language code is the fallback when no language has been stored in
        // the preferences.
        final String lang = Locale.getDefault().getLanguage().trim();
        prefs = PrefsHelper.getPreferences(context);
        this.language = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", lang);
    }

    /**
     * Called after a section dialog is confirmed, so the row shows the new values without a full
     * rebind.
     */
    private void refreshValues(DayViewHolder holder, DayRecord selectedDay){

        invalidateValues(holder, selectedDay);
    }

    /**
     * Rebuilds entriesLayout from the record and the repositories, in the order returned by
     * getSections(). Titles come from SectionInfo.title and line breaks in names become spaces. A
     * section header is attached only when it has at least one value, so empty sections are left
     * out. An empty day, or any exception, leaves a single "no entries" header instead.
     */
    private void invalidateValues(DayViewHolder holder, DayRecord selectedDay){
        try {
            if (!CalendarUtils.isEmptyEntry(context, selectedDay)) {
                // The layout is cleared first so that repeated refreshes do not stack old sections
                // under new ones.
                holder.entriesLayout.removeAllViewsInLayout();
                List<SectionInfo> sections = SectionsRepository.getInstance(context, language).getSections();
                View entryView;
                View entryValueView;
                for (SectionInfo sectionInfo : sections) {
                    // A header is inflated for every section but is added to the row only inside
                    // the cases below, after its values are known.
                    entryView = inflate(context, R.layout.day_log_section, null);
                    ((TextView) entryView.findViewById(R.id.day_accordion_text)).setText(sectionInfo.title);
                    LinearLayout accordionLayout = entryView.findViewById(R.id.day_accordion_layout);
                    switch (sectionInfo.type) {
                        case TYPE_HEALTH:
                            List<AilmentEntry> ailments = AilmentRepository.getForDay(context, selectedDay.getId());
                            if (ailments != null && !ailments.isEmpty()) {
                                for (AilmentEntry ailment : ailments) {
                                    entryValueView = inflate(context, R.layout.day_log_section_value, null);
                                    ((TextView) entryValueView.findViewById(R.id.day_accordion_value)).setText(ailment.getAilment().getName().replaceAll("\n", " "));
                                    accordionLayout.addView(entryValueView);
                                }
                                holder.entriesLayout.addView(entryView);
                            }
                            break;
                        case TYPE_MOOD:
                            List<MoodEntry> moods = MoodRepository.getForDay(context, selectedDay.getId());
                            if (moods != null && !moods.isEmpty()) {
                                for (MoodEntry mood : moods) {
                                    entryValueView = inflate(context, R.layout.day_log_section_value, null);
                                    ((TextView) entryValueView.findViewById(R.id.day_accordion_value)).setText(mood.getMood().getName().replaceAll("\n", " "));
                                    accordionLayout.addView(entryValueView);
                                }
                                holder.entriesLayout.addView(entryView);
                            }
                            break;
                        case TYPE_INCIDENT:
                            // -1 means no incident is recorded. Any other value is used as an
                            // index into the items of the section at position 3. For example,
                            // getSex() of 2 shows the third item's name. An index past the end
                            // throws, and the catch below turns the throw into the empty message.
                            if (selectedDay.getSex() != -1) {
                                entryValueView = inflate(context, R.layout.day_log_section_value, null);
                                ((TextView) entryValueView.findViewById(R.id.day_accordion_value)).setText(SectionsRepository.getInstance(context, language).getSections().get(3).items.get(selectedDay.getSex()).name);
                                accordionLayout.addView(entryValueView);
                                holder.entriesLayout.addView(entryView);
                            }
                            break;
                        case TYPE_OTHERS:
                            // Works like the incident case, but the bleeding value indexes the
                            // items of getSection(0).
                            if (selectedDay.getBleeding() != -1) {
                                entryValueView = inflate(context, R.layout.day_log_section_value, null);
                                ((TextView) entryValueView.findViewById(R.id.day_accordion_value)).setText(SectionsRepository.getInstance(context, language).getSection(0).items.get(selectedDay.getBleeding()).name);
                                accordionLayout.addView(entryValueView);
                                holder.entriesLayout.addView(entryView);
                            }
                            break;
                        case TYPE_NOTE:
                            // A note is shown only when it is non-null and not empty; its text is
                            // displayed as stored.
                            if (selectedDay.getNote() != null && !selectedDay.getNote().isEmpty()) {
                                entryValueView = inflate(context, R.layout.day_log_section_value, null);
                                ((TextView) entryValueView.findViewById(R.id.day_accordion_value)).setText(selectedDay.getNote());
                                accordionLayout.addView(entryValueView);
                                holder.entriesLayout.addView(entryView);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showEmptyMessage(holder);
            }
        } catch (Exception ex){
            // showEmptyMessage clears the layout again, so a row that was partly built when the
            // exception was thrown is replaced, not left half drawn.
            logDebug("DayLogAdapter ->", "invalidateValues exception: " + ex.getClass().toString());
            ex.printStackTrace();
            showEmptyMessage(holder);
        }
    }

    /**
     * Reuses the section header layout with no values under it and the "no entries" string as its
     * title.
     */
    private void showEmptyMessage(DayViewHolder holder){
        holder.entriesLayout.removeAllViewsInLayout();
        View entryView = inflate(context, R.layout.day_log_section, null);
        ((TextView) entryView.findViewById(R.id.day_accordion_text)).setText(context.getString(R.string.entry_list_no_entries));
        holder.entriesLayout.addView(entryView);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {

        // A new list is made on every bind. showDayDialog clears and refills it for single-choice
        // sections, so a bind must have run before any section dialog opens.
        checkBoxes = new ArrayList<>();

        final DayRecord selectedDay = days.get(position);
        // The stored date string is parsed with DATE_FORMAT in the app's locale. A string that
        // does not match the pattern throws out of the bind.
        final DateTime dayDate = DATE_FORMAT.withLocale(getDefaultLocale(context)).parseDateTime(selectedDay.getDate());
        holder.dayOfMonthText.setText(String.valueOf(dayDate.getDayOfMonth()));
        holder.weekdayText.setText(dayDate.toString(WEEKDAY_FORMAT.withLocale(getDefaultLocale(context))));

        holder.titleText.setText(selectedDay.getDescription());

        // Holders are recycled, so entries from the row this holder showed before are removed
        // first.
        holder.entriesLayout.removeAllViewsInLayout();

        int status = selectedDay.getStatus();

        // A status outside DAY_TYPE_COLORS, or an unknown color resource, falls back to day_color_0
        // instead of failing the bind.
        try {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(DAY_TYPE_COLORS.get(status)));
        } catch (Exception ex){
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.day_color_0));
        }

        // Each tap builds a new launcher dialog, aligned to the end edge of the window by the
        // gravity set below.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(context);
                // requestFeature must run before setContentView, because Android rejects window
                // features requested after content is set.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_day_launcher);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.END;
                window.setAttributes(wlp);

                LinearLayout dialogLauncherLayout = dialog.findViewById(R.id.dialog_launcher_layout);

                // One launcher row per section, tagged with its type. Each click listener captures
                // its own section and passes it to showDayDialog.
                for (SectionInfo section : SectionsRepository.getInstance(context, language).getSections()) {
                    View entryType = inflate(context, R.layout.day_log_section_launcher, null);
                    TextView sectionTitle = entryType.findViewById(R.id.day_section_title);
                    sectionTitle.setText(section.title);
                    entryType.setTag(section.type);
                    dialogLauncherLayout.addView(entryType);
                    // When showSexButton is off, the incident row is still added but hidden, so
                    // the other rows keep their order.
                    if (!MainActivity.showSexButton && section.type == TYPE_INCIDENT) {
                        entryType.setVisibility(View.GONE);
                    }
                    entryType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The day is saved before its editor opens, so the record exists in
                            // the repository when the dialog writes to it. A date that is already
                            // stored is not saved again.
                            if (!DayRepository.hasDay(context, selectedDay.getDate())) {
                                DayRepository.save(context, selectedDay);
                                logDebug("DayLogAdapter ->", "in dialog creator, adding selected selectedDay to DB: " + selectedDay.getDate());
                            }
                            dialog.dismiss();
                            updateTabIcons();
                            showDayDialog(holder, section, selectedDay);
                        }
                    });
                }

                // The delete entry is added only for a record with a date, because confirming it
                // parses that date.
                if (selectedDay.getDate() != null) {
                    View deleteEntry = inflate(context, R.layout.day_log_section_launcher, null);
                    TextView builtInTitle = deleteEntry.findViewById(R.id.day_section_title);
                    ImageView action = deleteEntry.findViewById(R.id.day_section_action);
                    builtInTitle.setText(context.getString(R.string.delete_period_start));
                    builtInTitle.setTextColor(context.getResources().getColor(R.color.negative_value));
                    action.setImageResource(R.drawable.ic_delete);
                    dialogLauncherLayout.addView(deleteEntry);
                    deleteEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateTabIcons();
                            // A second dialog asks for confirmation. Touching outside it does not
                            // dismiss it, so only the two buttons close it.
                            final Dialog deleteDialog = new Dialog(context);
                            deleteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            deleteDialog.setContentView(R.layout.dialog_simple_confirm_2);
                            deleteDialog.setCanceledOnTouchOutside(false);
                            TextView confirmText = deleteDialog.findViewById(R.id.dialog_confirm_title);
                            TextView confirmButton = deleteDialog.findViewById(R.id.dialog_confirm_positive);
                            TextView cancelButton = deleteDialog.findViewById(R.id.dialog_confirm_negative);
                            confirmText.setText(R.string.dialog_delete_period_start_title);
                            confirmButton.setText(R.string.dialog_delete_period_start_confirm);
                            cancelButton.setText(R.string.dialog_delete_period_start_cancel);
                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The day's date is parsed here with DATE_FORMAT without the
                                    // locale that bind uses. The period length defaults to 28 and
                                    // the menstruation day count to 3 when the preferences hold no
                                    // values. All calendar pages are then refreshed if the pager
                                    // exists.
                                    SettingsFragment.savePeriodStart(context, AppFormats.DATE_FORMAT.parseDateTime(selectedDay.getDate()), prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", 28), prefs.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", 3), "DayLogAdapter ->");
                                    if (MainActivity.getViewPager() != null)
                                        ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).refreshAll();
                                    deleteDialog.dismiss();
                                    updateTabIcons();
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                    updateTabIcons();
                                }
                            });
                            deleteDialog.show();
                        }
                    });
                }

                dialog.show();
            }
        });


        // Unlike invalidateValues, bind uses a fixed section order, takes titles from string
        // resources, and keeps line breaks in names. getBleeding indexes the items of section 0
        // directly, so an id past the end of the list throws here, outside any try block.
        if (selectedDay.getBleeding() != -1){
            View entryValueView = inflate(context, R.layout.day_log_section, null);
            ((TextView) entryValueView.findViewById(R.id.day_accordion_text)).setText(context.getResources().getString(R.string.types_title_other));

            LinearLayout accordionLayout = entryValueView.findViewById(R.id.day_accordion_layout);
            View otherListMember = inflate(context, R.layout.day_log_section_value, null);
            ((TextView) otherListMember.findViewById(R.id.day_accordion_value)).setText(SectionsRepository.getInstance(context, language).getSection(0).items.get(selectedDay.getBleeding()).name);
            accordionLayout.addView(otherListMember);
            holder.entriesLayout.addView(entryValueView);
        }
        // Each getForDay call here is a separate repository lookup: one for the null check, one
        // for the empty check and one for the loop.
        if (AilmentRepository.getForDay(context, selectedDay.getId()) != null && !AilmentRepository.getForDay(context, selectedDay.getId()).isEmpty()) {
            View entryValueView = inflate(context, R.layout.day_log_section, null);
            ((TextView) entryValueView.findViewById(R.id.day_accordion_text)).setText(context.getResources().getString(R.string.types_title_health));

            LinearLayout accordionLayout = entryValueView.findViewById(R.id.day_accordion_layout);
            View ailmentListMember;
            for (AilmentEntry ailment : AilmentRepository.getForDay(context, selectedDay.getId())) {
                ailmentListMember = inflate(context, R.layout.day_log_section_value, null);
                ((TextView) ailmentListMember.findViewById(R.id.day_accordion_value)).setText(ailment.getAilment().getName());
                accordionLayout.addView(ailmentListMember);
            }
            holder.entriesLayout.addView(entryValueView);
        }
        if (MoodRepository.getForDay(context, selectedDay.getId()) != null && !MoodRepository.getForDay(context, selectedDay.getId()).isEmpty()) {
            View entryValueView = inflate(context, R.layout.day_log_section, null);
            ((TextView) entryValueView.findViewById(R.id.day_accordion_text)).setText(context.getResources().getString(R.string.types_title_mood));

            LinearLayout accordionLayout = entryValueView.findViewById(R.id.day_accordion_layout);
            View moodListMember;
            for (MoodEntry moodEntry : MoodRepository.getForDay(context, selectedDay.getId())) {
                moodListMember = inflate(context, R.layout.day_log_section_value, null);
                ((TextView) moodListMember.findViewById(R.id.day_accordion_value)).setText(moodEntry.getMood().getName());
                accordionLayout.addView(moodListMember);
            }
            holder.entriesLayout.addView(entryValueView);
        }
        // getSection(3) supplies the incident names, indexed by getSex() in the same way as the
        // bleeding lookup above.
        if (selectedDay.getSex() != -1) {
            View entryValueView = inflate(context, R.layout.day_log_section, null);
            ((TextView) entryValueView.findViewById(R.id.day_accordion_text)).setText(context.getResources().getString(R.string.types_title_incident));

            LinearLayout accordionLayout = entryValueView.findViewById(R.id.day_accordion_layout);
            View incidentListMember = inflate(context, R.layout.day_log_section_value, null);
            ((TextView) incidentListMember.findViewById(R.id.day_accordion_value)).setText(SectionsRepository.getInstance(context, language).getSection(3).items.get(selectedDay.getSex()).name);
            accordionLayout.addView(incidentListMember);
            holder.entriesLayout.addView(entryValueView);
        }
        // The note is shown in its own section only when it holds text.
        if (selectedDay.getNote() != null && !selectedDay.getNote().isEmpty()) {
            View entryValueView = inflate(context, R.layout.day_log_section, null);
            ((TextView) entryValueView.findViewById(R.id.day_accordion_text)).setText(context.getResources().getString(R.string.types_title_note));

            LinearLayout accordionLayout = entryValueView.findViewById(R.id.day_accordion_layout);
            View noteListMember = inflate(context, R.layout.day_log_section_value, null);
            ((TextView) noteListMember.findViewById(R.id.day_accordion_value)).setText(selectedDay.getNote());
            accordionLayout.addView(noteListMember);
            holder.entriesLayout.addView(entryValueView);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_log_row, parent, false);
        return new DayViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row, so binds do not repeat the findViewById
     * calls.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dayOfMonthText;
        public TextView weekdayText;
        public LinearLayout entriesLayout;
        public LinearLayout statusBar;
        public ImageView editButton;

        public DayViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.day_title);
            dayOfMonthText = itemView.findViewById(R.id.day_of_month);
            weekdayText = itemView.findViewById(R.id.weekday_of_month);
            entriesLayout = itemView.findViewById(R.id.entries_layout);
            statusBar = itemView.findViewById(R.id.color_status_bar);
            editButton = itemView.findViewById(R.id.day_edit_link);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which is kept by reference.
        return days.size();
    }

    // -5 means no choice has been made in the open dialog, -1 means the choice was cleared
    private int selectedSexId = -5, selectedBleedingId = -5;
    /**
     * Set when a section without items opens, and cleared when any other opens; confirm writes its
     * text to the day whenever it is non-null.
     */
    private EditText noteEditText = null;
    /**
     * Null until a mood dialog opens. Then it is the same list that seeds the checkboxes, edited
     * in place by their listener and written on confirm. Cancel replaces it with an empty list.
     */
    private ArrayList<Long> selectedMoodIds = null;
    /**
     * Same life cycle as selectedMoodIds, but for ailment ids in the health dialog.
     */
    private ArrayList<Long> selectedSymptomIds = null;
    /**
     * Holds the checkboxes of the current single-choice dialog (bleeding or incident), so checking
     * one can uncheck the rest.
     */
    private ArrayList<CheckBox> checkBoxes;

    /**
     * Opens the editor for one section. The current values are loaded into selectedItems to
     * pre-check items, a checkbox row is built per item (or a text field when the section has no
     * items), and the choices are written back only on confirm. Both confirm and cancel may remove
     * the stored day if it ends up empty.
     */
    private void showDayDialog(final DayViewHolder holder, final SectionInfo section, final DayRecord selectedDay) {
        final Dialog dialog = new Dialog(context);
        final int sectionType = section.type;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // Health and mood allow several choices and use dialog_tags_2. The other sections use
        // dialog_tags.
        if (sectionType == TYPE_HEALTH || sectionType == TYPE_MOOD)
            dialog.setContentView(R.layout.dialog_tags_2);
        else
            dialog.setContentView(R.layout.dialog_tags);

        FlowLayout dialogButtons = dialog.findViewById(R.id.type_list_view);

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView confirmText = dialog.findViewById(R.id.dialog_confirm_btn);
        TextView cancelText = dialog.findViewById(R.id.dialog_cancel_btn);

        dialogTitle.setText(section.title);
        // Cleared so that a note field left from an earlier note dialog is not written when this
        // dialog is confirmed.
        noteEditText = null;

        if (sectionType == TYPE_OTHERS || sectionType == TYPE_INCIDENT)
            checkBoxes.clear();

        // For health and mood this same list object becomes selectedSymptomIds or selectedMoodIds,
        // so the checkbox listeners change it directly.
        ArrayList<Long> selectedItems = new ArrayList<>();
        switch (sectionType){
            case TYPE_NOTE:
                break;
            case TYPE_OTHERS:
                if (selectedDay.getBleeding() != -1){
                    selectedItems.add((long) selectedDay.getBleeding());
                }
                // Reset so that confirming without touching a checkbox leaves the bleeding value
                // as it was.
                selectedBleedingId = -5;
                break;
            case TYPE_HEALTH:
                List<AilmentEntry> ailments = AilmentRepository.getForDay(context, selectedDay.getId());
                if (ailments != null && !ailments.isEmpty()){
                    for (AilmentEntry ailmentEntry : ailments){
                        selectedItems.add(ailmentEntry.getAilmentId());
                    }
                }
                selectedSymptomIds = selectedItems;
                break;
            case TYPE_MOOD:
                List<MoodEntry> moodEntries = MoodRepository.getForDay(context, selectedDay.getId());
                if (moodEntries != null && !moodEntries.isEmpty()){
                    for (MoodEntry moodEntry : moodEntries){
                        selectedItems.add(moodEntry.getMoodId());
                    }
                }
                selectedMoodIds = selectedItems;
                break;
            case TYPE_INCIDENT:
                if (selectedDay.getSex() != -1) {
                    selectedItems.add((long) selectedDay.getSex());
                }
                // Reset for the same reason as selectedBleedingId, so an untouched dialog leaves
                // the incident value unchanged.
                selectedSexId = -5;
                break;
            default:
                break;
        }

        if (section.items != null) {
            for (final BannerItem bannerItem : section.items) {
                View typeViewItem = inflate(context, R.layout.modal_simple_list_row, null);
                RelativeLayout dialogItemRowLayout = typeViewItem.findViewById(R.id.modal_list_row);
                TextView typeTitleView = typeViewItem.findViewById(R.id.type_item_title);
                ImageView typeIconView = typeViewItem.findViewById(R.id.bullet_imageView);
                final CheckBox checkBox = typeViewItem.findViewById(R.id.checkbox);
                // The tag holds the item id. It is parsed back to a long below to compare with
                // selectedItems, and compared between checkboxes for single-choice behavior.
                checkBox.setTag(bannerItem.itemId);
                typeTitleView.setText(bannerItem.name);
                if (sectionType == TYPE_OTHERS || sectionType == TYPE_INCIDENT) {
                    try {
                        checkBoxes.add(checkBox);
                    } catch (NullPointerException ex){
                        ex.printStackTrace();
                    }
                }
                // The pre-check happens before the listener is attached, so loading existing
                // values does not fire it or change the selection fields.
                if (selectedItems.contains(Long.parseLong(checkBox.getTag().toString())))
                    checkBox.setChecked(true);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        switch (sectionType) {
                            case TYPE_HEALTH:
                                if (b) {
                                    if (!selectedSymptomIds.contains((long) bannerItem.itemId))
                                        selectedSymptomIds.add((long) bannerItem.itemId);
                                } else {
                                    if (selectedSymptomIds.contains((long) bannerItem.itemId))
                                        selectedSymptomIds.remove((Long) (long) bannerItem.itemId);
                                }
                                break;
                            case TYPE_MOOD:
                                if (b) {
                                    if (!selectedMoodIds.contains((long) bannerItem.itemId))
                                        selectedMoodIds.add((long) bannerItem.itemId);
                                } else {
                                    if (selectedMoodIds.contains((long) bannerItem.itemId))
                                        selectedMoodIds.remove((Long) (long) bannerItem.itemId);
                                }
                                break;
                            case TYPE_OTHERS:
                            case TYPE_INCIDENT:
                                if (b) {
                                    // Unchecking the others fires their listeners with b false,
                                    // but the box just checked still counts, so no reset to -1
                                    // happens. Example with A checked and a tap on B: A's listener
                                    // counts one checked box (B), then the id is set to B's item
                                    // id.
                                    for (CheckBox c : checkBoxes) {
                                        if (!c.getTag().equals(checkBox.getTag())) {
                                            c.setChecked(false);
                                        }
                                    }
                                    if (section.type == TYPE_OTHERS)
                                        selectedBleedingId = bannerItem.itemId;
                                    else
                                        selectedSexId = bannerItem.itemId;
                                } else {
                                    // Counts the boxes still checked. Only when none remain is the
                                    // value set to -1, so confirm clears it.
                                    int checkedCount = checkBoxes.size();
                                    for (CheckBox c : checkBoxes) {
                                        if (!c.isChecked()) {
                                            checkedCount--;
                                        }
                                    }
                                    if (checkedCount == 0) {
                                        if (section.type == TYPE_OTHERS)
                                            selectedBleedingId = -1;
                                        else
                                            selectedSexId = -1;
                                    }
                                }
                                break;
                            case TYPE_NOTE:
                            default:
                                break;
                        }
                    }
                });
                // Tapping anywhere on the row toggles the checkbox, which runs the same listener
                // as a direct tap.
                dialogItemRowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                // The icon is found by drawable name in the app package. A name with no matching
                // drawable resolves to 0.
                typeIconView.setBackgroundResource(context.getResources().getIdentifier(bannerItem.imageName, "drawable", context.getPackageName()));
                dialogButtons.addView(typeViewItem);
            }
        } else {
            logDebug("DayLogAdapter ->", "noteValue != null");
            // A section without items gets a single text field, which noteEditText points to so
            // that confirm can read it.
            View dialogRow = inflate(context, R.layout.modal_simple_extension_row, null);
            noteEditText = dialogRow.findViewById(R.id.dialog_modal_edit);
            dialogButtons.addView(dialogRow);
            // Any stored note is loaded into the field for editing.
            if (selectedDay.getNote() != null && !selectedDay.getNote().equals(""))
                noteEditText.setText(selectedDay.getNote());
        }

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty text is stored as null, which the row treats as no note.
                if (noteEditText != null) {
                    String note = noteEditText.getText().toString();
                    if (note != null && !note.equals(""))
                        selectedDay.setNote(note);
                    else
                        selectedDay.setNote(null);
                }

                switch (sectionType){
                    case TYPE_MOOD:
                        // The day's mood entries are replaced: all are deleted, then one is
                        // inserted per selected id. An empty list leaves the day with no moods.
                        if (selectedMoodIds != null) {
                            MoodRepository.deleteForDay(context, selectedDay.getId());
                            MoodEntry moodEntry;
                            for (Long moodId : selectedMoodIds) {
                                moodEntry = new MoodEntry(null, moodId, selectedDay.getId());
                                MoodRepository.insert(context, moodEntry);
                            }
                        }
                        break;
                    case TYPE_HEALTH:
                        if (selectedSymptomIds != null) {
                            // Same replace-all write as moods, using the ailment repository.
                            AilmentRepository.deleteForDay(context, selectedDay.getId());
                            AilmentEntry ailmentEntry;
                            for (Long ailmentId : selectedSymptomIds) {
                                ailmentEntry = new AilmentEntry(null, ailmentId, selectedDay.getId());
                                AilmentRepository.insert(context, ailmentEntry);
                            }
                        }
                        break;
                    case TYPE_INCIDENT:
                        // The incident value changes only if a checkbox was toggled since the
                        // dialog opened. -1 clears it.
                        if (selectedSexId != -5)
                            selectedDay.setSex(selectedSexId);
                        break;
                    case TYPE_OTHERS:
                        if (selectedBleedingId != -5)
                            selectedDay.setBleeding(selectedBleedingId);
                        break;
                    default:
                        break;
                }
                // The record is saved first, then the calendar page for the day is told about the
                // change if the pager exists.
                selectedDay.update();
                if (MainActivity.getViewPager() != null)
                    ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).updateDay(selectedDay);
                // A stored day that is now empty by isEmptyEntry is deleted, except for today's
                // date. Today is found by formatting now with DATE_FORMAT, so the check matches
                // only dates stored in that same format.
                if (selectedDay != null &&!selectedDay.getDate().equals(DateTime.now().toString(DATE_FORMAT.withLocale(getDefaultLocale(context)))) && DayRepository.hasDay(context, selectedDay.getDate()) && isEmptyEntry(context, selectedDay)) {
                    DayRepository.deleteDay(context, selectedDay.getDate());
                    if (MainActivity.getViewPager() != null)
                        ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).updateDay(selectedDay);
                    logDebug("DayLogAdapter ->", "selectedDay is empty, remove it from DB");
                }
                // Redraws this row from the saved state before the dialog closes.
                refreshValues(holder, selectedDay);
                dialog.dismiss();
                updateTabIcons();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards the dialog's choices. The record and repositories are not written, and
                // the next dialog of each type loads its own values again.
                selectedBleedingId = -5;
                selectedSexId = -5;
                selectedMoodIds = new ArrayList<>();
                selectedSymptomIds = new ArrayList<>();
                // This also removes a day that the launcher stored just before this dialog opened,
                // if nothing was added to it and it is not today.
                if (selectedDay != null &&!selectedDay.getDate().equals(DateTime.now().toString(DATE_FORMAT.withLocale(getDefaultLocale(context)))) && DayRepository.hasDay(context, selectedDay.getDate()) && isEmptyEntry(context, selectedDay)) {
                    DayRepository.deleteDay(context, selectedDay.getDate());
                    logDebug("DayLogAdapter ->", "selectedDay is empty, remove it from DB");
                }
                dialog.dismiss();
                updateTabIcons();
            }
        });

        dialog.show();
    }
}
