package kModel;

import java.util.Date;

/**
 * One check step (check in or check out) of a working registration. senddate stays null until
 * the step is sent; serverdate is the portal's time of the answer.
 */
public class ReportCheckingModel {
    public long id;
    public long idregister_workingday;
    public String type;
    public Date datevalid;
    public Date senddate;
    public String status;
    public Date serverdate;
    public boolean invalidcheckin;
    public boolean invalidcheckout;
    public String msg;

    public ReportCheckingModel() {
    }

    public long getId() {
        return id;
    }

    public long getIdregister_workingday() {
        return idregister_workingday;
    }

    public String getType() {
        return type;
    }

    public Date getDatevalid() {
        return datevalid;
    }

    public Date getSenddate() {
        return senddate;
    }

    public String getStatus() {
        return status;
    }

    public Date getServerdate() {
        return serverdate;
    }

    public String getMsg() {
        return msg;
    }
}
