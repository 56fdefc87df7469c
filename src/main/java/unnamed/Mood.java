/*
 * Plain row of the MOOD table: an id with name and type text. Unlike DayRecord it has no session
 * link and no update(), and its id stays null until the row is inserted.
 */
package unnamed;

/**
 * Entity mapped to table "MOOD".
 */
public class Mood {

    private Long id;
    private String name;
    private String type;

    public Mood(Long id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
