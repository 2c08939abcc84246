/*
 * A BaseDto that adds a single int field, type3.
 */
package app.model4;

import api.model.BaseDto;

public final class ListItemInfo extends BaseDto {
    public int type3;
}
