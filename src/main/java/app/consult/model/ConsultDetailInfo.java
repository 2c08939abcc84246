/*
 * Response model adding reason, remark and extra text to BaseDto.
 */
package app.consult.model;

import api.model.BaseDto;

public final class ConsultDetailInfo extends BaseDto {

    public String reason;
    public String remark;
    public String extra;
}
