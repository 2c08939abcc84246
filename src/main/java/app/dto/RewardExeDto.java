/*
 * Mutable reward record holding an eoa string, a type id, a float amount and an active flag.
 */
package app.dto;

import api.model.BaseDto;

public final class RewardExeDto extends BaseDto {
    public String eoa;
    public int typeId;
    public float amountF;
    public boolean active;

    /**
     * Leaves typeId at 0, whereas the int constructor sets 1; toString omits active.
     */
    public RewardExeDto() {
    }

    @Override
    public String toString() {
        return "RewardExeDto{" +
                "eoa='" + eoa + '\'' +
                ", typeId=" + typeId +
                ", amountF=" + amountF +
                '}';
    }

    // The argument is ignored; the type is always set to 1.
    public RewardExeDto(int marker) {
        this.typeId = 1;
    }
}
