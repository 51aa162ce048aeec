/*
 * Holds one working-day registration for a user and shift within a company and user group, with a
 * token, a date range and four flags. Every field is public and has a plain getter and setter. The
 * boolean accessors are named isIs followed by the rest of the field name. Nothing here validates
 * the values or links one field to another.
 */
package kModel;

import java.util.Date;

public class WorkingDayRegisterModel {
    public long id;
    public long iduser;
    public long idcompany;
    public long idusergroup;
    public long idshift;
    public String token;
    /**
     * The range is held twice, as the text fields stodate and sfromdate and as the Date fields
     * todate and fromdate. No code here converts between the two pairs, so setting one pair leaves
     * the other unchanged.
     */
    public String stodate;
    public String sfromdate;
    public Date todate;
    public Date fromdate;
    /**
     * These primitive flags start false in an object built by the no-argument constructor. Nothing
     * here stops isapproved and isrejected from both being true.
     */
    public boolean isweek;
    public boolean isanual;
    public boolean isapproved;
    public boolean isrejected;

    public WorkingDayRegisterModel() {
    }

    /**
     * Arguments follow the field order, so the to value comes before the from value for both the
     * text dates and the Date dates.
     */
    public WorkingDayRegisterModel(long id, long iduser, long idcompany, long idusergroup, long idshift, String token, String stodate, String sfromdate, Date todate, Date fromdate, boolean isweek, boolean isanual, boolean isapproved, boolean isrejected) {
        this.id = id;
        this.iduser = iduser;
        this.idcompany = idcompany;
        this.idusergroup = idusergroup;
        this.idshift = idshift;
        this.token = token;
        this.stodate = stodate;
        this.sfromdate = sfromdate;
        this.todate = todate;
        this.fromdate = fromdate;
        this.isweek = isweek;
        this.isanual = isanual;
        this.isapproved = isapproved;
        this.isrejected = isrejected;
    }

    public boolean isIsapproved() {
        return isapproved;
    }

    public void setIsapproved(boolean isapproved) {
        this.isapproved = isapproved;
    }

    public boolean isIsrejected() {
        return isrejected;
    }

    public void setIsrejected(boolean isrejected) {
        this.isrejected = isrejected;
    }

    public long getIduser() {
        return iduser;
    }

    public void setIduser(long iduser) {
        this.iduser = iduser;
    }

    public long getIdcompany() {
        return idcompany;
    }

    public void setIdcompany(long idcompany) {
        this.idcompany = idcompany;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStodate() {
        return stodate;
    }

    public void setStodate(String stodate) {
        this.stodate = stodate;
    }

    public String getSfromdate() {
        return sfromdate;
    }

    public void setSfromdate(String sfromdate) {
        this.sfromdate = sfromdate;
    }

    public Date getTodate() {
        return todate;
    }

    public void setTodate(Date todate) {
        this.todate = todate;
    }

    public Date getFromdate() {
        return fromdate;
    }

    public void setFromdate(Date fromdate) {
        this.fromdate = fromdate;
    }

    public long getIdusergroup() {
        return idusergroup;
    }

    public void setIdusergroup(long idusergroup) {
        this.idusergroup = idusergroup;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isIsweek() {
        return isweek;
    }

    public void setIsweek(boolean isweek) {
        this.isweek = isweek;
    }

    public boolean isIsanual() {
        return isanual;
    }

    public void setIsanual(boolean isanual) {
        this.isanual = isanual;
    }

    public long getIdshift() {
        return idshift;
    }

    public void setIdshift(long idshift) {
        this.idshift = idshift;
    }
}
