package kModel;

/**
 * One node of the training tree: a training, a title under it or an entry under a title.
 */
public class DataTrainingComonModel {
    public long id;
    public String display;
    public String note;
    public String url;
    public boolean istopicquestion;

    public DataTrainingComonModel() {
    }

    public long getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }
}
