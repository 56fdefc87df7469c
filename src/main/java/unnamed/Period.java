/*
 * Plain entity for one PERIOD row. Every field is a nullable boxed type, so an unset column stays
 * null, and PeriodDao reads and writes it field by field.
 */
package unnamed;

import java.util.Date;

/**
 * Entity mapped to table "PERIOD".
 */
public class Period {

    /**
     * Null until the row is inserted; PeriodDao.updateKeyAfterInsert then sets it to the new row
     * id.
     */
    private Long id;
    /**
     * Stored in START_DATE as milliseconds since the epoch.
     */
    private Date startDate;
    private Date endDate;
    private Integer cycleLength;
    private Integer menstruationDays;

    public Period(Long id, Date startDate, Date endDate, Integer cycleLength, Integer menstruationDays) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cycleLength = cycleLength;
        this.menstruationDays = menstruationDays;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(Integer cycleLength) {
        this.cycleLength = cycleLength;
    }

    public Integer getMenstruationDays() {
        return menstruationDays;
    }

    public void setMenstruationDays(Integer menstruationDays) {
        this.menstruationDays = menstruationDays;
    }
}
