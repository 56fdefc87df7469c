/*
 * Shows a month grid fragment next to a detail panel for one selected day, and lets the user edit
 * that day's entries. Picking a date calls onDateSelected. It either loads a stored DayRecord,
 * builds an unsaved one for a past date, or shows a read-only future date, then renders it through
 * showDay and fillEntries. The plus icon opens a menu with one item per section. Each item gets
 * its own listener along with this fragment. showSymptomDialog stages choices in the shared fields
 * bleedingValue, sexValue, ailmentValues, moodValues and noteValue, and writes them only on OK,
 * after which empty past records are deleted and the day is reloaded. When today's bleeding is set
 * and yesterday also has bleeding, a second dialog can move the stored cycle start.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.views.FlowLayout;

/**
 * Implements both listener interfaces so other code can push a fresh record for today
 * (onCurrentDayUpdated) or report a changed cycle start (onStartDateChanged).
 */
public class CalendarFragment extends Fragment implements CurrentDayListener, DayChangeListener {
    /**
     * Child grid fragment, replaced with a new instance each time createCaldroid runs, detached in
     * onPause and attached again in onResume.
     */
    public CalendarGridFragment caldroidFragment;
    /**
     * Record shown in the panel and edited by the dialogs; null while a future date is selected,
     * and swapped for a reloaded instance each time onDateSelected runs.
     */
    public DayRecord currentDay;
    /**
     * Recomputed by CalendarUtils.getPeriodForDate for every date shown; supplies day status,
     * cycle day number and the cycle settings used when moving the period start.
     */
    public CycleCalculator cycleInfo;
    /**
     * Points at the note field only while a dialog for an item-less section is open;
     * showSymptomDialog resets it to null first, so OK writes a note only from that dialog.
     */
    public EditText noteValue = null;
    /**
     * Staging list for the mood dialog: filled from the stored moods when it opens, changed by the
     * checkboxes, and written back in full on OK.
     */
    public ArrayList<Long> moodValues = null;
    /**
     * Staging list for the ailment dialog, handled the same way as moodValues: it is filled on
     * open, edited by the checkboxes and replaces the stored set on OK.
     */
    public ArrayList<Long> ailmentValues = null;
    /**
     * -5 means no box was touched in the current dialog, so OK keeps the stored value. -1 is set
     * when every box ends unchecked, and is also what a new record starts with.
     */
    public int bleedingValue = -5, sexValue = -5;
    /**
     * Checkboxes of the current single-choice dialog (sections 0 and 3), used to keep at most one
     * of them checked.
     */
    public ArrayList<CheckBox> checkBoxes;
    /**
     * Language code read from preferences, falling back to the device language; it selects which
     * SectionsRepository instance supplies section titles and items.
     */
    public String language;


    public View view;

    /**
     * Last date given the selected background; it is repainted with the today background when
     * another date is picked.
     */
    public Date selectedDate;

    public TextView dayNumberText;
    public TextView dateText;
    public TextView descriptionText;
    public ImageView dayImage;
    public LinearLayout entriesContainer;
    public LinearLayout colorLayout;
    public LinearLayout clickLayout;


    /**
     * Renders a date later than now without creating a record: text and color come only from the
     * cycle calculator, and the entry list shows the placeholder card.
     */
    public final void showFutureDate(DateTime chosenDay) {

        cycleInfo = CalendarUtils.getPeriodForDate(getActivity(), chosenDay);
        // Status is taken at the start of the day, so the time part of chosenDay cannot change it.
        int dayType = cycleInfo.getDayStatus(chosenDay.withTimeAtStartOfDay());

        String dayTypeString = getString(AppFormats.DAY_TYPE_NAMES.get(dayType));

        // Status 8 gets a one-line text such as "14. name"; any other status gets "14. " plus the
        // day label, a line break and the name, for cycle day 14.
        if (dayType == 8) {
            descriptionText.setText(cycleInfo.getCycleDay(chosenDay) + ". " + dayTypeString);
        } else {
            descriptionText.setText(cycleInfo.getCycleDay(chosenDay) + ". " + getString(R.string.day) + "\n" + dayTypeString);
        }
        dayNumberText.setText(String.valueOf(chosenDay.getDayOfMonth()));

        dateText.setText(chosenDay.toString(AppFormats.HEADER_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity()))));

        // The plus icon is disabled and the header tap is rebound to a toast, so the edit menu
        // cannot be opened from the header for a future date.
        dayImage.setEnabled(false);

        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.cannot_edit_future, Toast.LENGTH_SHORT).show();
            }
        });

        // Panel color comes from DAY_TYPE_COLORS, indexed by the same status as the name.
        colorLayout.setBackgroundColor(getResources().getColor(AppFormats.DAY_TYPE_COLORS.get(dayType)));

        showEmptyEntry();


    }

    /**
     * Takes a date string in AppFormats.DATE_FORMAT and sets currentDay, the panel and the info
     * box for that date; onCreateView, the grid listener, both dialog OK paths and
     * onCurrentDayUpdated all rely on it to refresh the panel.
     */
    public final void onDateSelected(String date) {

        cycleInfo = CalendarUtils.getPeriodForDate(getActivity(), AppFormats.DATE_FORMAT.parseDateTime(date));

        // For a stored day, the description is rebuilt from the current cycle calculator and saved
        // on every selection, so its cycle day number follows the current settings.
        if (DayRepository.hasDay(getActivity(), date)) {
            CalendarUtils.logDebug(TAG, "date already in DB: " + date);

            // dzień juz istnieje w bazie
            currentDay = DayRepository.getByDate(getActivity(), date);


            // Here the status comes from the stored record, not from the calculator, and only the
            // description text is rebuilt.
            int dayType = currentDay.getStatus();
            String dayTypeString = "";
            // If looking up the name for the stored status throws, the name stays empty and the
            // description keeps only its cycle-day part.
            try {
                dayTypeString = getString(AppFormats.DAY_TYPE_NAMES.get(dayType));
            } catch (Exception e) {

            }
            if (dayType == 8) {
                currentDay.setDescription(cycleInfo.getCycleDay(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay()) + ". " + dayTypeString);
            } else {
                currentDay.setDescription(cycleInfo.getCycleDay(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay()) + ". " + getString(R.string.day) + "\n" + dayTypeString);
            }
            DayRepository.save(getActivity(), currentDay);

            showDay(currentDay);
        } else {
            // dzien nie istnieje w bazie
            int dayType = cycleInfo.getDayStatus(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay());
            DateTime chosenDay = AppFormats.DATE_FORMAT.parseDateTime(date);
            // Compared with the current instant rather than the start of today, so only dates
            // whose parsed time lies after now take the future path.
            if (chosenDay.isAfter(DateTime.now())) {
                // przyszly
                CalendarUtils.logDebug(TAG, "date from future: " + date + ", don't add to DB");

                showFutureDate(chosenDay);
                // Clearing currentDay after showFutureDate makes onCurrentDayUpdated ignore pushes
                // and leaves the menu without its settings item until a past or present date is
                // picked.
                currentDay = null;
            } else {
                CalendarUtils.logDebug(TAG, "selected is from past, add to DB if not empty: " + date);

                // przeszly
                currentDay = new DayRecord();
                currentDay.setDate(date);
                String dayTypeString = getString(AppFormats.DAY_TYPE_NAMES.get(dayType));
                if (dayType == 8) {
                    currentDay.setDescription(cycleInfo.getCycleDay(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay()) + ". " + dayTypeString);
                } else {
                    currentDay.setDescription(cycleInfo.getCycleDay(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay()) + ". " + getString(R.string.day) + "\n" + dayTypeString);
                }
                // -1 for bleeding and sex means nothing recorded; fillEntries skips a section
                // holding -1.
                currentDay.setBleeding(-1);
                currentDay.setSex(-1);
                currentDay.setStatus(dayType);
                currentDay.setNote(null);
                showDay(currentDay);

                // createdAt is the selected date itself, not the moment of creation.
                currentDay.setCreatedAt(AppFormats.DATE_FORMAT.parseDateTime(date).toDate());

            }
        }

        // The info box is shown only when the selected date equals the cycle start date from
        // settings, both compared at the start of the day.
        RelativeLayout infoLayout = view.findViewById(R.id.info_container);
        if (new DateTime(cycleInfo.getSettings().getStartDate()).withTimeAtStartOfDay().isEqual(AppFormats.DATE_FORMAT.parseDateTime(date).withTimeAtStartOfDay())) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Draws a record in the panel: the description text comes from the record, while the color
     * comes from the freshly computed status, so the two can differ if the stored status is stale.
     */
    public final void showDay(DayRecord day) {
        cycleInfo = CalendarUtils.getPeriodForDate(getActivity(), AppFormats.DATE_FORMAT.parseDateTime(day.getDate()));
        descriptionText.setText(day.getDescription());

        dayNumberText.setText(String.valueOf(AppFormats.DATE_FORMAT.parseDateTime(day.getDate()).getDayOfMonth()));
        dateText.setText(AppFormats.DATE_FORMAT.parseDateTime(day.getDate()).toString(AppFormats.HEADER_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity()))));
        dayImage.setEnabled(true);

        // A header tap forwards to the plus icon, so it opens the same section menu that
        // onCreateView attaches there.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayImage.performClick();
            }
        });

        int dayType = cycleInfo.getDayStatus(AppFormats.DATE_FORMAT.parseDateTime(day.getDate()).withTimeAtStartOfDay());
        colorLayout.setBackgroundColor(getResources().getColor(AppFormats.DAY_TYPE_COLORS.get(dayType)));

        // fillEntries reads moods and ailments from the repositories by the record id, so it must
        // run after currentDay holds the record to show.
        fillEntries(day);
    }

    /**
     * Builds a new grid fragment and swaps it into caldroidLayout under TAG; it runs from
     * onCreateView and again after the period start is moved, so the grid redraws with the new
     * cycle.
     */
    public final void createCaldroid() {
        // Create the calendar fragment
        caldroidFragment = new CalendarGridFragment();


        // Setup arguments
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();

        // Setup month and year to display
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));

        // The week start follows the device locale, not the language saved in preferences.
        if (Locale.getDefault().getLanguage().trim().equals("en")) {
            args.putInt("startDayOfWeek", WeekStartConstants.ENGLISH_START_DAY);
        } else {
            args.putInt("startDayOfWeek", WeekStartConstants.DEFAULT_START_DAY);
        }

        // Setup Caldroid
        args.putBoolean("enableSwipe", true);

        caldroidFragment.setArguments(args);

        CalendarListener listener = new CalendarListener() {

            @Override
            public void onCalendarViewCreated() {
                super.onCalendarViewCreated();

                // Header views exist only once the grid view is created, so styling waits for this
                // callback.
                customizeCalendar();
            }

            @Override
            public void onSelectDate(Date date, View view) {
                try {
                    // The panel is refreshed first; the highlight changes below follow it.
                    onDateSelected((new DateTime(date).toString(AppFormats.DATE_FORMAT)));

                    // Trace: picking the 10th paints it selected and stores it; picking the 12th
                    // repaints the 10th with the today drawable and selects the 12th; picking
                    // today then repaints the 12th but leaves selectedDate on the 12th.
                    if (new DateTime(date).toString(AppFormats.DATE_FORMAT).equals(DateTime.now().toString(AppFormats.DATE_FORMAT))) {
                        if (selectedDate != null) {
                            caldroidFragment.setBackgroundResourceForDate(R.drawable.cd_today_bg, selectedDate);
                        }
                    } else {
                        if (selectedDate != null) {
                            caldroidFragment.setBackgroundResourceForDate(R.drawable.cd_today_bg, selectedDate);
                        }

                        caldroidFragment.setBackgroundResourceForDate(R.drawable.cd_selected_is_other_bg, date);
                        selectedDate = date;
                    }
                    // Redraws the grid so the background changes above become visible.
                    caldroidFragment.refreshView();

                } catch (Exception e) {
                }
            }
        };

        caldroidFragment.setCalendarListener(listener);

        // The child fragment manager ties the grid to this fragment's lifecycle, and replace
        // removes any grid added by an earlier createCaldroid call.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.caldroidLayout, caldroidFragment, TAG);
        t.commit();
    }

    /**
     * Binds panel views from the inflated layout; it must run after view is set and before any
     * render method, and it creates the checkBoxes list that showSymptomDialog clears.
     */
    public final void initViews() {
        entriesContainer = view.findViewById(R.id.section_container);
        colorLayout = view.findViewById(R.id.color_layout);
        clickLayout = view.findViewById(R.id.embed_text);
        dayNumberText = view.findViewById(R.id.day_of_month);
        dateText = view.findViewById(R.id.date);
        descriptionText = view.findViewById(R.id.description);

        dayImage = view.findViewById(R.id.plus);


        checkBoxes = new ArrayList<>();

    }

    /**
     * Builds one card per section that has content, in the repository's section order; the
     * parameter shadows the field of the same name.
     */
    public final void fillEntries(DayRecord currentDay) {
        View iView;

        try {
            if (!CalendarUtils.isEmptyEntry(getActivity(), currentDay)) {

                // The container is cleared first, so repeated calls replace the cards instead of
                // adding to them.
                entriesContainer.removeAllViewsInLayout();

                ArrayList<SectionInfo> sections = SectionsRepository.getInstance(getActivity(), language).getSections();

                for (SectionInfo section : sections) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View bigView = inflater.inflate(R.layout.section_item_view, null);
                    LinearLayout bigContainer = bigView.findViewById(R.id.big_container);

                    TextView title = bigView.findViewById(R.id.title);
                    title.setText(section.title);


                    // A card is added only when its section has content; a day holding only a note
                    // shows only the note card.
                    switch (section.type) {
                        case 0:
                            if (currentDay.getBleeding().intValue() != -1) {

                                iView = inflater.inflate(R.layout.small_entry, null);
                                TextView subTitle2 = iView.findViewById(R.id.subtitle);
                                // The stored bleeding value is used as a list index into the items
                                // of section 0, so a value of 2 shows the name of the third item.
                                subTitle2.setText(SectionsRepository.getInstance(getActivity(), language).getSection(0).items.get(currentDay.getBleeding().intValue()).name);
                                bigContainer.addView(iView);
                                entriesContainer.addView(bigView);
                            }
                            break;
                        case 1:
                            // Ailments and moods live in their own tables keyed by day id, with
                            // one row per entry.
                            List<AilmentEntry> ailments = AilmentRepository.getForDay(getActivity(), currentDay.getId());
                            if (ailments != null && !ailments.isEmpty()) {
                                for (AilmentEntry ailment : ailments) {
                                    iView = inflater.inflate(R.layout.small_entry, null);
                                    TextView subTitle3 = iView.findViewById(R.id.subtitle);
                                    // Display names are looked up by the type of the linked
                                    // ailment, not by the entry id.
                                    subTitle3.setText(getString(AppFormats.AILMENT_NAMES.get(ailment.getAilment().getType())));
                                    bigContainer.addView(iView);
                                }
                                entriesContainer.addView(bigView);
                            }
                            break;
                        case 2:
                            List<MoodEntry> moods = MoodRepository.getForDay(getActivity(), currentDay.getId());
                            if (moods != null && !moods.isEmpty()) {
                                for (MoodEntry mood : moods) {
                                    iView = inflater.inflate(R.layout.small_entry, null);
                                    TextView subTitle3 = iView.findViewById(R.id.subtitle);
                                    subTitle3.setText(getString(AppFormats.MOOD_NAMES.get(mood.getMood().getType())));
                                    bigContainer.addView(iView);
                                }
                                entriesContainer.addView(bigView);
                            }
                            break;
                        case 3:
                            if (currentDay.getSex().intValue() != -1) {

                                iView = inflater.inflate(R.layout.small_entry, null);
                                TextView subTitle2 = iView.findViewById(R.id.subtitle);
                                // The sex value indexes into the items of the fourth section in
                                // the list.
                                subTitle2.setText(SectionsRepository.getInstance(getActivity(), language).getSections().get(3).items.get(currentDay.getSex().intValue()).name);
                                bigContainer.addView(iView);
                                entriesContainer.addView(bigView);
                            }
                            break;
                        case 4:
                            if (currentDay.getNote() != null && !currentDay.getNote().isEmpty()) {

                                iView = inflater.inflate(R.layout.small_entry, null);
                                TextView noteHeader = iView.findViewById(R.id.subtitle);
                                noteHeader.setText(currentDay.getNote());
                                bigContainer.addView(iView);
                                entriesContainer.addView(bigView);
                            }
                            break;

                    }
                }

            } else {
                showEmptyEntry();
            }
        } catch (Exception e) {
            // showEmptyEntry clears the container first, so any cards added before the failure are
            // replaced by the placeholder.
            CalendarUtils.logDebug(TAG, "invalidateValues exception: " + e.getClass().toString());
            e.printStackTrace();
            showEmptyEntry();


        }
    }

    /**
     * Replaces the entry list with a single card that has only the placeholder title and no rows.
     */
    public final void showEmptyEntry() {
        entriesContainer.removeAllViewsInLayout();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View bigView = inflater.inflate(R.layout.section_item_view, null);

        TextView title = bigView.findViewById(R.id.title);
        title.setText(getString(R.string.empty_entry_title));

        entriesContainer.addView(bigView);
    }

    /**
     * Opens an edit dialog for one section; changes stay in the shared staging fields until OK,
     * and Cancel discards them. Sections 1 and 2 use the large layout, the rest the small one.
     */
    public final void showSymptomDialog(final SectionInfo section) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        if (section.type == 2 || section.type == 1) {
            dialog.setContentView(R.layout.symptom_dialog_large);
        } else {
            dialog.setContentView(R.layout.symptom_dialog_small);
        }
        final FlowLayout flow = dialog.findViewById(R.id.label_container);

        // only the note dialog below provides a note field
        noteValue = null;

        TextView titleView = dialog.findViewById(R.id.dialog_title);
        final TextView okButton = dialog.findViewById(R.id.ok_button);
        TextView cancelButton = dialog.findViewById(R.id.cancel_button);

        titleView.setText(section.title);

        // Only single-choice sections use checkBoxes; for the others the list is left as it was
        // and is not read.
        if (section.type == 0 || section.type == 3) {
            checkBoxes.clear();
        }

        // Holds the ids already stored for this day, used to pre-check boxes; for sections 1 and 2
        // this same list object becomes the staging list.
        ArrayList<Long> values = new ArrayList<Long>();

        switch (section.type) {
            case 0:
                Analytics.logEvent(getContext(), "krwawienie", "klik", "plus", "krwawienie_klik_plus");
                if (currentDay.getBleeding().intValue() != -1) {
                    values.add(Long.valueOf(currentDay.getBleeding().intValue()));
                }
                // Resetting to -5 at open means OK keeps the stored bleeding when no box is
                // touched.
                bleedingValue = -5;
                break;
            case 1:
                Analytics.logEvent(getContext(), "dolegliwosci", "klik", "plus", "dolegliwosci_klik_plus");
                // Pre-checking compares the stored ailment ids with each item's itemId.
                List<AilmentEntry> ailments = AilmentRepository.getForDay(getActivity(), currentDay.getId());
                if (ailments != null && !ailments.isEmpty()) {
                    for (AilmentEntry ailment : ailments) {
                        values.add(Long.valueOf(ailment.getAilmentId()));
                    }
                }
                ailmentValues = values;
                break;
            case 2:
                Analytics.logEvent(getContext(), "nastroje", "klik", "plus", "nastroje_klik_plus");
                List<MoodEntry> moods = MoodRepository.getForDay(getActivity(), currentDay.getId());
                if (moods != null && !moods.isEmpty()) {
                    for (MoodEntry mood : moods) {
                        values.add(Long.valueOf(mood.getMoodId()));
                    }
                }
                moodValues = values;
                break;
            case 3:
                if (currentDay.getSex().intValue() != -1) {
                    values.add(Long.valueOf(currentDay.getSex().intValue()));
                }
                sexValue = -5;
                break;
            case 4:
                break;

        }


        // A section without items is the note section, handled by the else branch.
        ArrayList<BannerItem> s = section.items;
        if (s != null) {

            for (final BannerItem item : s) {

                View view = View.inflate(getActivity(), R.layout.symptom_row_view, null);
                RelativeLayout layout = view.findViewById(R.id.main_container);
                TextView subtitle = view.findViewById(R.id.symptom_text);
                ImageView symptom_image = view.findViewById(R.id.symptom_image);
                final CheckBox checkBox = view.findViewById(R.id.checkbox);
                // The tag holds itemId; it is later turned back into a Long through its text, so
                // itemId 3 gives tag 3, then "3", then 3L, which matches 3L in values.
                checkBox.setTag(Integer.valueOf(item.itemId));


                subtitle.setText(item.name);

                if (section.type == 0 || section.type == 3) {

                    try {
                        checkBoxes.add(checkBox);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Boxes are pre-checked before the listener is attached, so pre-checking changes
                // no staged value.
                if (values.contains(Long.valueOf(Long.parseLong(checkBox.getTag().toString())))) {
                    checkBox.setChecked(true);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        switch (section.type) {

                            case 0:
                            case 3:

                                // jesli krwawienie lub seks


                                if (isChecked) {

                                    // Checking a box records its itemId, then unchecks every other
                                    // box. Each of those unchecks calls this listener with false,
                                    // but the new box stays checked, so the count below never
                                    // reaches zero and the value is not reset.
                                    if (section.type == 0) {
                                        bleedingValue = item.itemId;
                                    } else {
                                        sexValue = item.itemId;
                                    }

                                    // bierzemy kolekcje checkboxow
                                    // i ich tag

                                    for (CheckBox cBox : checkBoxes) {
                                        // Tags are Integer objects, so equals compares their
                                        // values.
                                        if (!cBox.getTag().equals(checkBox.getTag())) {

                                            // jesli tag sie nie zgadza
                                            // to zaznaczamy false
                                            cBox.setChecked(false);
                                        }
                                    }
                                } else {

                                    // Starts from the number of boxes and subtracts each unchecked
                                    // one; for four boxes all unchecked the count is 0, and the
                                    // value becomes -1, which OK then stores.
                                    int checkedBoxes = checkBoxes.size();

                                    for (CheckBox cBox : checkBoxes) {
                                        if (!cBox.isChecked()) {
                                            checkedBoxes--;
                                        }
                                    }

                                    if (checkedBoxes == 0) {

                                        if (section.type == 0) {
                                            bleedingValue = -1;
                                        } else {
                                            sexValue = -1;
                                        }

                                    }

                                }

                                break;
                            case 1:
                                if (isChecked) {
                                    // The contains checks keep each id at most once; wrapping with
                                    // Long.valueOf makes remove take the object overload, not
                                    // remove by index.
                                    if (!ailmentValues.contains(Long.valueOf(item.itemId))) {
                                        ailmentValues.add(Long.valueOf(item.itemId));
                                    }

                                } else {
                                    if (ailmentValues.contains(Long.valueOf(item.itemId))) {
                                        ailmentValues.remove(Long.valueOf(item.itemId));
                                    }
                                }
                                break;
                            case 2:

                                if (isChecked) {
                                    if (!moodValues.contains(Long.valueOf(item.itemId))) {
                                        moodValues.add(Long.valueOf(item.itemId));
                                    }

                                } else {
                                    if (moodValues.contains(Long.valueOf(item.itemId))) {
                                        moodValues.remove(Long.valueOf(item.itemId));
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });


                // Tapping the row toggles the box, which runs the listener above.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox != null) {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                });

                // The image is found by name at run time; getIdentifier returns 0 for an unknown
                // name, and setBackgroundResource(0) leaves no background.
                int resID = getActivity().getResources().getIdentifier(item.imageName, "drawable", getActivity().getPackageName());
                symptom_image.setBackgroundResource(resID);

                flow.addView(view);
            }
        } else {
            // notatka
            Analytics.logEvent(getContext(), "notatka", "klik", "plus", "notatka_klik_plus");

            CalendarUtils.logDebug(TAG, "noteValue != null");
            View view = View.inflate(getActivity(), R.layout.label, null);
            // The note field is the only thing in this dialog, and it is pre-filled with the
            // stored note.
            noteValue = view.findViewById(R.id.et_label);
            flow.addView(view);
            if (currentDay.getNote() != null && !currentDay.getNote().equals("")) {
                noteValue.setText(currentDay.getNote());
            }
        }

        // OK applies the staged changes, saves the record, deletes an emptied past day, reloads
        // the panel and closes; only then does it check whether to offer moving the period start.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text is stored, and empty text is stored as null, the same as no note.
                if (noteValue != null && currentDay != null) {

                    String val = noteValue.getText().toString();
                    if (val != null && !val.equals("")) {
                        currentDay.setNote(val);
                    } else {
                        currentDay.setNote(null);
                    }
                }

                switch (section.type) {
                    case 0:

                        // -5 means no box was touched, so the stored bleeding is kept; -1 from
                        // unchecking every box is stored.
                        if (bleedingValue != -5) {
                            currentDay.setBleeding(Integer.valueOf(bleedingValue));
                        }
                        break;
                    case 1:
                        if (ailmentValues != null) {
                            // Replaces the stored set by deleting every ailment row for the day
                            // and inserting one row per staged id, so an empty list leaves the day
                            // with no ailments.
                            AilmentRepository.deleteForDay(getActivity(), currentDay.getId());
                            for (Long ailment : ailmentValues) {
                                AilmentEntry ail = new AilmentEntry(null, ailment.longValue(), currentDay.getId().longValue());
                                AilmentRepository.insert(getActivity(), ail);
                            }
                        }
                        break;
                    case 2:
                        if (moodValues != null) {
                            // Moods are replaced the same way as ailments.
                            MoodRepository.deleteForDay(getActivity(), currentDay.getId());
                            for (Long mood : moodValues) {
                                MoodEntry m = new MoodEntry(null, mood.longValue(), currentDay.getId().longValue());
                                MoodRepository.insert(getActivity(), m);
                            }
                        }
                        break;
                    case 3:

                        if (sexValue != -5) {
                            currentDay.setSex(Integer.valueOf(sexValue));
                        }
                        break;
                    case 4:
                        break;
                }


                // Writes the record through its DAO session before anything reads it back.
                currentDay.update();

                // The main pager's adapter is told about the change so its pages show the new
                // values.
                if (MainActivity.getViewPager() != null) {

                    ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).updateDay(currentDay);
                }

                if (currentDay != null) {
                    // Today's record is kept even when empty; a past record left empty after the
                    // edit is deleted from the database.
                    if (!currentDay.getDate().equals(DateTime.now().toString(AppFormats.DATE_FORMAT))) {
                        if (DayRepository.hasDay(getActivity(), currentDay.getDate())) {
                            if (CalendarUtils.isEmptyEntry(getActivity(), currentDay)) {
                                DayRepository.deleteDay(getActivity(), currentDay.getDate());
                                if (MainActivity.getViewPager() != null) {

                                    ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).updateDay(currentDay);
                                }
                                CalendarUtils.logDebug(TAG, "selectedDay is empty, remove it from DB");
                            }

                        }
                    }
                }
                // Reloads the date, so currentDay becomes the stored record, or a fresh unsaved
                // one if it was just deleted, and the panel redraws.
                onDateSelected(currentDay.getDate());


                dialog.dismiss();
                MainActivity.updateTabIcons();

                // The previous-day check runs only when today is edited and bleeding was set to a
                // value other than 0 and -1 (none).
                if (AppFormats.DATE_FORMAT.parseDateTime(currentDay.getDate()).withTimeAtStartOfDay().equals(DateTime.now().withTimeAtStartOfDay())) {


                    // Needs the bleeding dialog, a bleeding value other than -5, 0 and -1, and a
                    // reloaded record whose status is neither 602 nor 5.
                    if (section.type == 0) {
                        if (bleedingValue != -5 && bleedingValue != 0 && bleedingValue != -1 && currentDay.getStatus().intValue() != 602 && currentDay.getStatus().intValue() != 5) {
                            // Yesterday is looked up by its date string; a day with no record
                            // gives null and no prompt.
                            final DayRecord previousDay = DayRepository.getByDate(getActivity(), DateTime.now().withTimeAtStartOfDay().minusDays(1).toString(AppFormats.DATE_FORMAT));
                            if (previousDay != null && previousDay.getStatus().intValue() != 602 && previousDay.getStatus().intValue() != 5) {
                                CalendarUtils.logDebug(TAG, "previousDay != null, and is not menstruation day");

                                // A previous day with bleeding -1 (none recorded) or 0 does not
                                // trigger the prompt.
                                if (previousDay.getBleeding() == -1 || previousDay.getBleeding() == 0) {
                                    CalendarUtils.logDebug(TAG, "prev day has no bleeding, do nothing");
                                } else {

                                    CalendarUtils.logDebug(TAG, "both days have bleeding in non-menstruation days, show dialog to change first day");
                                    // This second dialog shadows the outer one, which is already
                                    // dismissed above.
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setContentView(R.layout.account_dialog);

                                    TextView okButton = dialog.findViewById(R.id.confirm_button);
                                    TextView cancelButton = dialog.findViewById(R.id.cancel_button);
                                    TextView titleView = dialog.findViewById(R.id.message_text);
                                    String message = getString(R.string.change_menstruation) + " ";
                                    final DateTime time = AppFormats.DATE_FORMAT.parseDateTime(previousDay.getDate());

                                    // The message shows yesterday plus the cycle length; with a
                                    // 28-day cycle, that is the date 28 days after yesterday.
                                    String dateString = time.plusDays(cycleInfo.getSettings().getCycleLength().intValue()).toString(AppFormats.DISPLAY_DATE_FORMAT.withLocale(CalendarUtils.getDefaultLocale(getActivity())));
                                    message += dateString + "\n\n";
                                    message += getString(R.string.for_more_precision);
                                    titleView.setText(message);
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming marks yesterday as a menstruation day,
                                            // and saves yesterday as the new period start with the
                                            // cycle and menstruation lengths unchanged.
                                            HomeFragment.markMenstruationDay(getActivity(), previousDay);
                                            SettingsFragment.savePeriodStart(getActivity(), time.withTimeAtStartOfDay(), cycleInfo.getSettings().getCycleLength(), cycleInfo.getSettings().getMenstruationDays(), TAG);
                                            // The calculator, panel and grid are all rebuilt so
                                            // they reflect the new start.
                                            cycleInfo = CalendarUtils.getPeriodForDate(getActivity(), DateTime.now().withTimeAtStartOfDay());
                                            onDateSelected(currentDay.getDate());
                                            createCaldroid();

                                            if (MainActivity.getViewPager() != null && currentDay != null) {
                                                if (AppFormats.DATE_FORMAT.parseDateTime(currentDay.getDate()).withTimeAtStartOfDay().equals(DateTime.now().withTimeAtStartOfDay())) {
                                                    if (MainActivity.getViewPager() != null) {

                                                        ((CalendarAdapter) MainActivity.getViewPager().getAdapter()).updateDay(currentDay);
                                                    }
                                                }
                                            }


                                            dialog.dismiss();
                                            MainActivity.updateTabIcons();

                                        }
                                    });

                                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            MainActivity.updateTabIcons();

                                        }
                                    });

                                    dialog.show();
                                }

                            }
                        }
                    }
                }


            }
        });

        // Cancel drops every staged value, so nothing from this session carries over into the next
        // dialog, and the note field is not read.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleedingValue = -5;
                sexValue = -5;

                moodValues = new ArrayList<>();
                ailmentValues = new ArrayList<>();

                // A past record that is empty is deleted on cancel too, since onDateSelected may
                // have saved it just by being selected.
                if (currentDay != null) {
                    if (!currentDay.getDate().equals(DateTime.now().toString(AppFormats.DATE_FORMAT))) {
                        if (DayRepository.hasDay(getActivity(), currentDay.getDate())) {
                            if (CalendarUtils.isEmptyEntry(getActivity(), currentDay)) {
                                DayRepository.deleteDay(getActivity(), currentDay.getDate());
                                CalendarUtils.logDebug(TAG, "selectedDay is empty, remove it from DB");
                            }

                        }
                    }
                }


                dialog.dismiss();

                MainActivity.updateTabIcons();
            }
        });

        dialog.show();
    }

    /**
     * Used both as the log tag and as the tag of the grid fragment in the child manager.
     */
    public static final String TAG = "CalendarFragment ->";

    /**
     * Redraws only the grid; the panel text is not refreshed here.
     */
    @Override
    public void onStartDateChanged() {
        CalendarUtils.logDebug(TAG, "onStartDateChanged");
        if (caldroidFragment != null) {
            caldroidFragment.refreshView();
            MainActivity.updateTabIcons();
        }
    }


    @Override
    public void onCurrentDayUpdated(DayRecord today, CycleCalculator cycleCalculator) {


        if (currentDay != null) {
            if (currentDay.getDate().equals(today.getDate())) {

                currentDay = today;

                try {
                    // A DaoException here is logged and ignored; the panel still reloads from the
                    // database below.
                    today.update();
                } catch (DaoException e) {
                    CalendarUtils.logDebug(TAG, "updateCurrentDay exception: " + " Entity is detached from DAO context");
                }

                onDateSelected(currentDay.getDate());

                if (caldroidFragment != null) {
                    MainActivity.updateTabIcons();
                    caldroidFragment.refreshView();
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_main_page5_new, container, false);
        // The device language is the fallback when no language is saved in preferences.
        String langBak = Locale.getDefault().getLanguage().trim();
        SharedPreferences prefs = PrefsHelper.getPreferences(getActivity());
        language = prefs.getString("pl.zenteno.android.kalendarzyk.app_language", langBak);
        // Views are bound before the grid is built and before the first render, which opens on
        // today.
        initViews();
        createCaldroid();

        onDateSelected(DateTime.now().toString(AppFormats.DATE_FORMAT));

        // The plus icon opens a menu dialog on the end side, with one item per section, plus a
        // settings item when a day is loaded.
        dayImage.setOnClickListener(v -> {
            Analytics.logEvent(getContext(), "kalendarz", "klik", "puste", "kalendarz_klik_puste");
            final Dialog dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dropdown_menu);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.END;
            window.setAttributes(wlp);


            LinearLayout ll = dialog.findViewById(R.id.items);
            ll.removeAllViews();
            ArrayList<SectionInfo> sections = SectionsRepository.getInstance(getActivity(), language).getSections();

            for (SectionInfo section : sections) {
                View view = View.inflate(getActivity(), R.layout.dropdown_item, null);
                TextView menu_item = view.findViewById(R.id.menu_item_text);
                menu_item.setText(section.title);
                view.setTag(Integer.valueOf(section.type));
                ll.addView(view);
                // The sex section is still added with its listener, but hidden when
                // MainActivity.showSexButton is false.
                if (!MainActivity.showSexButton) {
                    if (section.type == 3) {
                        view.setVisibility(View.GONE);
                    }
                }
                view.setOnClickListener(new SymptomClickListener(CalendarFragment.this, dialog, section));
            }

            // With a future date selected currentDay is null, so no settings item appears.
            if (currentDay != null && currentDay.getDate() != null) {
                View view = View.inflate(getActivity(), R.layout.dropdown_item, null);
                TextView menu_item = view.findViewById(R.id.menu_item_text);
                ImageView image = view.findViewById(R.id.menu_item_image);
                menu_item.setText(getString(R.string.settings));
                menu_item.setTextColor(getResources().getColor(R.color.mainBluePrimary));
                image.setImageResource(R.drawable.settings_blue);
                ll.addView(view);
                view.setOnClickListener(new PreferencesClickListener(CalendarFragment.this, dialog, prefs));
            }
            dialog.show();
        });
        return view;
    }


    /**
     * The grid is detached on pause and attached again on resume; failures are only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (caldroidFragment != null) {
            try {
                FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
                t.detach(caldroidFragment);
                t.commit();
            } catch (Exception e) {
                CalendarUtils.logDebug(TAG, "onPause Exception");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (caldroidFragment != null) {
            try {
                FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
                t.attach(caldroidFragment);
                t.commit();
                MainActivity.updateTabIcons();
            } catch (Exception e) {
                CalendarUtils.logDebug(TAG, "onResume Exception");

            }
        }
    }

    /**
     * Styles the grid header once its views exist; any failure, including a bad margin string or a
     * parent that is not a RelativeLayout, is logged and leaves the header partly styled.
     */
    public final void customizeCalendar() {
        try {
            RelativeLayout caldroid_header = caldroidFragment.getHeaderLayout();
            caldroid_header.setBackgroundColor(getResources().getColor(R.color.lightCalendarBackground));

            Button leftButton = caldroidFragment.getLeftArrowButton();
            Button rightButton = caldroidFragment.getRightArrowButton();
            TextView textViewMonth = caldroidFragment.getMonthTitleTextView();
            textViewMonth.setTextColor(getResources().getColor(R.color.mainCalendarTextColor));

            leftButton.setBackgroundResource(R.drawable.cd_arrow_left_circle);
            rightButton.setBackgroundResource(R.drawable.cd_arrow_right_circle);

            // Margin values are read as whole dp numbers from string resources, then turned into
            // pixels for the current screen density.
            int sideMarginPx = CalendarUtils.dpToPx(getActivity(), Integer.parseInt(getString(R.string.sideMonthHeaderMargin)));
            int rightMarginPx = CalendarUtils.dpToPx(getActivity(), Integer.parseInt(getString(R.string.rightMonthHeaderMargin)));

            RelativeLayout.LayoutParams left_param = CalendarUtils.buildSideParams(true, sideMarginPx, rightMarginPx);
            RelativeLayout.LayoutParams right_param = CalendarUtils.buildSideParams(false, sideMarginPx, rightMarginPx);
            RelativeLayout.LayoutParams month_param = CalendarUtils.buildCenteredParams();

            leftButton.setLayoutParams(left_param);
            rightButton.setLayoutParams(right_param);
            textViewMonth.setLayoutParams(month_param);

            RelativeLayout parentLayout = (RelativeLayout) textViewMonth.getParent();
            parentLayout.setBackgroundColor(getResources().getColor(R.color.lightCalendarBackground));

        } catch (Exception e) {
            CalendarUtils.logDebug(TAG, "customizeCaldroid Exception: " + e.getClass().toString());
        }
    }
}
