package kModel;

import java.util.Date;

/**
 * A working shift of the company, its times given on the requested day. week marks a weekly day
 * off and anual an annual leave.
 */
public class ShiftModel {
    public long id;
    public String code;
    public String name;
    public Date fromtime;
    public Date totime;
    public boolean week;
    public boolean anual;

    public ShiftModel() {
    }

    public long getId() {
        return id;
    }

    public Date getFromtime() {
        return fromtime;
    }

    public Date getTotime() {
        return totime;
    }

    /**
     * The label the shift spinner shows.
     */
    @Override
    public String toString() {
        return code + " - " + name;
    }
}
