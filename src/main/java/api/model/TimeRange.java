/*
 * A time slot with start and end times that sorts by start time; parse fills only the two times.
 */
package api.model;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TimeRange extends BaseDto implements Comparable {
    public long startTime;
    public long endTime;
    public String title;
    public String subtitle;
    public boolean selected;
    public ArrayList items;
    public String note;
    public String tag;

    @Override
    public final int compareTo(Object o) {
        TimeRange other = (TimeRange) o;
        // Ascending by startTime, e.g. 100 before 200; equal starts compare as 0 whatever endTime
        // is. o must be a TimeRange or the cast throws ClassCastException.
        return this.startTime < other.startTime ? -1 : (this.startTime == other.startTime ? 0 : 1);
    }

    public static TimeRange parse(JSONObject jsonObject) {
        TimeRange model = new TimeRange();
        if (jsonObject != null) {
            long startTime = jsonObject.optLong("start_time");
            long endTime = jsonObject.optLong("end_time");
            int source = jsonObject.optInt("source");

            model.startTime = startTime;
            model.endTime = endTime;
        }
        return model;
    }
}
