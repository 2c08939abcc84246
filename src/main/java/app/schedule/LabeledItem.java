/*
 * Pairs an integer id with a text label, both set by the constructor.
 */
package app.schedule;

import api.model.BaseDto;

public final class LabeledItem extends BaseDto {
    public int id;
    public String label;

    public LabeledItem(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
