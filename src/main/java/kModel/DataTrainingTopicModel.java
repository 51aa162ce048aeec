package kModel;

/**
 * One item of a training entry flagged as a topic question.
 */
public class DataTrainingTopicModel {
    public String display;

    public DataTrainingTopicModel() {
    }

    public String getDisplay() {
        return display;
    }
}
