/*
 * Plain holder that Gson fills by field name.
 */
package unnamed;

/**
 * A cycle reminder as the raw "reminders" JSON holds it: id is the day status it is sent for (601-604).
 */
public class Reminder {
    public int id;
    public String type;
    public String title;
    public String content;
}
