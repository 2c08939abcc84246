/*
 * Holds one hour slot of a weekly grid: a position and a state from the constructor, plus an id
 * that stays 0 unless assigned later. WeekHourList creates 168 of these, positions 0 to 167, with
 * state 3 for past hours and 1 otherwise.
 */
package app.schedule;

import api.model.BaseDto;

import java.util.Objects;


public final class HourItem extends BaseDto {
    public int id;
    public int position;
    public int state;

    public HourItem(int position, int state) {
        this.position = position;
        this.state = state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HourItem)) {
            return false;
        }
        HourItem hourItemDto = (HourItem) obj;
        // All three fields must match, so two slots with the same position and state but different
        // ids are unequal.
        return this.id == hourItemDto.id && this.position == hourItemDto.position && this.state == hourItemDto.state;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.id), Integer.valueOf(this.position), Integer.valueOf(this.state));
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HourItemDto{id=");
        builder.append(this.id);
        builder.append(", position=");
        builder.append(this.position);
        builder.append(", state=");
        return builder.append(this.state).append('}').toString();
    }
}
