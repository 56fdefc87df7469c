/*
 * Caches one parsed section list per language string in a static map, so each raw file is read and
 * parsed at most once per process. getInstance is synchronized, which stops two threads from
 * building the same language twice.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.zenteno.android.kalendarzyk.R;

/**
 * The entry sections of one language, read once from raw/sections_&lt;language&gt;; a language
 * without its own file gets the English sections.
 */
public class SectionsRepository {

    private static final Map<String, SectionsRepository> instances = new HashMap<>();

    private final ArrayList<SectionInfo> sections;

    private SectionsRepository(Context context, String language) {
        int id = context.getResources().getIdentifier("sections_" + language, "raw", context.getPackageName());
        // getIdentifier returns 0 when no raw resource has that name; for example, "xx" finds no
        // sections_xx.
        if (id == 0) {
            id = R.raw.sections_en;
        }
        sections = AppFormats.GSON.fromJson(CalendarUtils.readRawTextFile(context, id),
                new TypeToken<ArrayList<SectionInfo>>() {
                }.getType());
    }

    public static synchronized SectionsRepository getInstance(Context context, String language) {
        // Keyed by the requested language, so each language that falls back caches its own copy of
        // the English list.
        SectionsRepository repository = instances.get(language);
        if (repository == null) {
            repository = new SectionsRepository(context, language);
            instances.put(language, repository);
        }
        return repository;
    }

    public ArrayList<SectionInfo> getSections() {
        return sections;
    }

    public SectionInfo getSection(int i) {
        return getSections().get(i);
    }
}
