/*
 * Plain holder that Gson fills by field name from one object of the sections JSON.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One section of the day entries (0 bleeding, 1 ailments, 2 moods, 3 sex, 4 note), read from the
 * raw sections JSON. items is null for the note section.
 */
public class SectionInfo {
    public int type;
    public String title;
    public ArrayList<BannerItem> items;
}
