/*
 * Holds one report record for a user's check-in, check-out or break, with user, company and user
 * group ids, status, time and date text, a send date, a token and a location. Every field is
 * public and also has a getter and setter, so code may read fields directly or through the
 * accessors. Only three getters change what they return: getLatlong, getCheckin and getCheckout
 * replace null with an empty string or false. A direct field read still sees null.
 */
package kModel;

import java.util.Date;

public class ReportCheckingTakeBreaksModel {
    public long id;
    public long iduser;
    public long idcompany;
    public long idusergroup;
    public String status;
    public String times;
    public String dates;
    public Date  senddate;
    public String token;
    public String latlong;
    /**
     * The location is held twice, as the combined latlong text and as these two numbers. Nothing
     * in this class keeps them in step, so a caller that sets one must also set the other.
     */
    public Double latitude;
    public Double longitude;
    public Boolean checkin;
    public Boolean checkout;

    public ReportCheckingTakeBreaksModel() {
    }

    public ReportCheckingTakeBreaksModel(long id, long iduser, long idcompany, long idusergroup, String status, String times, String dates, Date senddate, String token, String latlong, Double latitude, Double longitude, Boolean checkin, Boolean checkout) {
        this.id = id;
        this.iduser = iduser;
        this.idcompany = idcompany;
        this.idusergroup = idusergroup;
        this.status = status;
        this.times = times;
        this.dates = dates;
        this.senddate = senddate;
        this.token = token;
        this.latlong = latlong;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checkin = checkin;
        this.checkout = checkout;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getIdusergroup() {
        return idusergroup;
    }

    public void setIdusergroup(long idusergroup) {
        this.idusergroup = idusergroup;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public Date getSenddate() {
        return senddate;
    }

    public void setSenddate(Date senddate) {
        this.senddate = senddate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate the value or test its
     * length without checking for null first.
     */
    public String getLatlong() {
        if (this.latlong == null)
            return "";
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * A null flag is reported as false, so a caller that unboxes the result never meets null. The
     * stored field itself stays null.
     */
    public Boolean getCheckin() {
        return checkin == null ? false : checkin;
    }

    public void setCheckin(Boolean checkin) {
        this.checkin = checkin;
    }

    public Boolean getCheckout() {
        return checkout == null ? false : checkout;
    }

    public void setCheckout(Boolean checkout) {
        this.checkout = checkout;
    }
}
