package kModel;

import java.util.Date;

/**
 * One row of the day's events: an event of the company ("events") or a colleague's birthday
 * ("birthday").
 */
public class EventModel {
    public String groupevent;
    public String title;
    public String note;
    public String note2;
    public String url;
    public Date createdate;
    public Date enddate;

    public EventModel() {
    }

    /**
     * Never returns null: a missing group comes back as empty text.
     */
    public String getGroupevent() {
        if (this.groupevent == null)
            return "";
        return groupevent;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getNote2() {
        return note2;
    }

    /**
     * Never returns null: a missing link comes back as empty text.
     */
    public String getUrl() {
        if (this.url == null)
            return "";
        return url;
    }

    public Date getCreatedate() {
        return createdate;
    }

    public Date getEnddate() {
        return enddate;
    }
}
