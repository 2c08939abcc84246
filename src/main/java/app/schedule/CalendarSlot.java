package app.schedule;

import api.model.BaseDto;

import java.util.Objects;

/**
 * One booked range of the master's calendar, in seconds: a run of consecutive booked hours of one
 * schedule. Two slots are equal when they cover the same time, whatever schedule id they carry,
 * so an unchanged range is neither cancelled nor sent again.
 */
public final class CalendarSlot extends BaseDto {
    public int id;
    public long startTime;
    public long endTime;

    public CalendarSlot(int id, long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarSlot)) {
            return false;
        }
        CalendarSlot other = (CalendarSlot) obj;
        return this.startTime == other.startTime && this.endTime == other.endTime;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.startTime), Long.valueOf(this.endTime));
    }
}
