/*
 * BaseDto subclass whose constructor only passes 3 to BaseDto.
 */
package app.dto;

import api.model.BaseDto;

public final class TypedDto extends BaseDto {
    public TypedDto() {
        super(3);
    }
}
