/*
 * Plain mutable holder for an amount, a count and a state that starts at 0.
 */
package app.dto;

import api.model.BaseDto;

public final class AmountDto extends BaseDto {
    public float amount;
    public int count;
    public int state = 0;
}
