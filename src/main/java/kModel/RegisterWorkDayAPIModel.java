package kModel;

import java.util.Date;

/**
 * A user's registration of one working day as the portal lists it. enddate is the registration's
 * to-date; userapproved and userrejected name the deciding user, empty while undecided.
 */
public class RegisterWorkDayAPIModel {
    public long id;
    public long iduser;
    public String username;
    public String usercode;
    public Date fromdate;
    public Date enddate;
    public boolean isweek;
    public boolean isanual;
    public boolean isgroup;
    public String shiftcode;
    public boolean isapproved;
    public boolean isrejected;
    public String userapproved;
    public String userrejected;

    public RegisterWorkDayAPIModel() {
    }

    public long getId() {
        return id;
    }

    public long getIduser() {
        return iduser;
    }

    public String getUsername() {
        return username;
    }

    public String getUsercode() {
        return usercode;
    }

    public Date getFromdate() {
        return fromdate;
    }

    public Date getEnddate() {
        return enddate;
    }

    public boolean isIsweek() {
        return isweek;
    }

    public boolean isIsanual() {
        return isanual;
    }

    public boolean isIsapproved() {
        return isapproved;
    }

    public boolean isIsrejected() {
        return isrejected;
    }

    /**
     * Never returns null: a missing name comes back as empty text.
     */
    public String getUserapproved() {
        if (this.userapproved == null)
            return "";
        return userapproved;
    }

    /**
     * Never returns null: a missing name comes back as empty text.
     */
    public String getUserrejected() {
        if (this.userrejected == null)
            return "";
        return userrejected;
    }
}
