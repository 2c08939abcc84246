/*
 * A reply model that adds only an endServerButton integer to BaseDto.
 */
package app.live.serviceorder;

import api.model.BaseDto;

public final class ServiceOrderResult extends BaseDto {

    public int endServerButton;

}
