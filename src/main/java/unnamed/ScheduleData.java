package unnamed;

/**
 * Times are Long values. The setters change state in place and return nothing.
 */
public interface ScheduleData {

    void setTimestamp(long timestamp);

    String appName();

    String getTitle();

    void setScale(float scale);

    void setLabel(String label);

    int getCount();

    long getStartTime();

    String getSummary();

    int getStatus();

    void setCategory(String category);

    float getRatio();

    void setLevel(int level);

    long getEndTime();

    String packageName();

}
