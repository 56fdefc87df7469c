/*
 * Holds static constants that are filled once in the class's static block: Joda formatters for
 * storing and showing dates, and maps from day status codes and item image names to string, colour
 * and drawable resources. The maps are plain HashMaps, so a key that was never put returns null
 * and each caller picks its own fallback; CalendarGridFragment, for one, draws a transparent cell
 * for a status with no colour.
 */
package unnamed;

import com.google.gson.Gson;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.HashMap;
import java.util.Map;

import pl.zenteno.android.kalendarzyk.R;

/**
 * The app's date formats, and the resources of each day status, ailment and mood.
 */
public final class AppFormats {
    /**
     * Fixed at false; nothing can switch it at run time.
     */
    public static final boolean DEBUG = false;

    /**
     * A separate instance from the one AppComponentHolder hands out.
     */
    public static final Gson GSON = new Gson();

    /** The stored form of a date, and the key of a day record. */
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");
    /**
     * 24-hour clock, with zero-padded hours and minutes.
     */
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("HH:mm");
    /**
     * The day without padding and the full month name; Joda names months in the default locale
     * unless the formatter is given another.
     */
    public static final DateTimeFormatter DISPLAY_DATE_FORMAT = DateTimeFormat.forPattern("d MMMM yyyy");
    /**
     * The full weekday name, then the display date.
     */
    public static final DateTimeFormatter HEADER_DATE_FORMAT = DateTimeFormat.forPattern("EEEE, d MMMM yyyy");
    public static final DateTimeFormatter WEEKDAY_FORMAT = DateTimeFormat.forPattern("EEEE");

    /** Day status (CycleCalculator.getDayStatus) to its name, colour and home background. */
    public static final Map<Integer, Integer> DAY_TYPE_NAMES = new HashMap<>();
    public static final Map<Integer, Integer> DAY_TYPE_COLORS = new HashMap<>();
    public static final Map<Integer, Integer> statusBackgrounds = new HashMap<>();

    /** The item's img name (Symptom.getType(), Mood.getType()) to its name. */
    public static final Map<String, Integer> AILMENT_NAMES = new HashMap<>();
    public static final Map<String, Integer> MOOD_NAMES = new HashMap<>();

    /** Reminder texts that are keys rather than text; the raw reminders hold display text, so none. */
    public static final Map<String, Integer> TYPE_RES = new HashMap<>();
    public static final Map<String, Integer> TITLE_RES = new HashMap<>();
    public static final Map<String, Integer> CONTENT_RES = new HashMap<>();

    static {
        // The same six status codes appear in all three status maps, so a status that has a name
        // also has a colour and a background.
        DAY_TYPE_NAMES.put(5, R.string.day_type_5);
        DAY_TYPE_NAMES.put(8, R.string.day_type_8);
        DAY_TYPE_NAMES.put(601, R.string.day_type_601);
        DAY_TYPE_NAMES.put(602, R.string.day_type_602);
        DAY_TYPE_NAMES.put(603, R.string.day_type_603);
        DAY_TYPE_NAMES.put(604, R.string.day_type_604);

        DAY_TYPE_COLORS.put(5, R.color.day_color_5);
        DAY_TYPE_COLORS.put(8, R.color.day_color_8);
        DAY_TYPE_COLORS.put(601, R.color.day_color_601);
        DAY_TYPE_COLORS.put(602, R.color.day_color_602);
        DAY_TYPE_COLORS.put(603, R.color.day_color_603);
        DAY_TYPE_COLORS.put(604, R.color.day_color_604);

        statusBackgrounds.put(5, R.drawable.home_bg_5);
        statusBackgrounds.put(8, R.drawable.home_bg_8);
        statusBackgrounds.put(601, R.drawable.home_bg_601);
        statusBackgrounds.put(602, R.drawable.home_bg_602);
        statusBackgrounds.put(603, R.drawable.home_bg_603);
        statusBackgrounds.put(604, R.drawable.home_bg_604);

        // Keys are drawable names, not resource ids; a type missing here has no name.
        AILMENT_NAMES.put("ic_ailment_headache", R.string.ailment_headache);
        AILMENT_NAMES.put("ic_ailment_cramps", R.string.ailment_cramps);
        AILMENT_NAMES.put("ic_ailment_backache", R.string.ailment_backache);
        AILMENT_NAMES.put("ic_ailment_nausea", R.string.ailment_nausea);
        AILMENT_NAMES.put("ic_ailment_bloating", R.string.ailment_bloating);
        AILMENT_NAMES.put("ic_ailment_acne", R.string.ailment_acne);
        AILMENT_NAMES.put("ic_ailment_breasts", R.string.ailment_breasts);
        AILMENT_NAMES.put("ic_ailment_fatigue", R.string.ailment_fatigue);

        MOOD_NAMES.put("ic_mood_happy", R.string.mood_happy);
        MOOD_NAMES.put("ic_mood_calm", R.string.mood_calm);
        MOOD_NAMES.put("ic_mood_sad", R.string.mood_sad);
        MOOD_NAMES.put("ic_mood_irritable", R.string.mood_irritable);
        MOOD_NAMES.put("ic_mood_anxious", R.string.mood_anxious);
        MOOD_NAMES.put("ic_mood_tired", R.string.mood_tired);
    }

    private AppFormats() {
    }
}
