package kModel;

/**
 * Result of a portal action or count: success and msg for actions, total for counts.
 */
public class DataResultCommonAPIModel {
    public boolean success;
    public String msg;
    public long total;

    public DataResultCommonAPIModel() {
    }

    public String getMsg() {
        return msg;
    }

    public long getTotal() {
        return total;
    }
}
