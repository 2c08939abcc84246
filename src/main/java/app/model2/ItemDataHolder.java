/*
 * Carries a UserCoreInfo as a BaseDto.
 */
package app.model2;

import api.model.BaseDto;

import user.info.UserCoreInfo;

public final class ItemDataHolder extends BaseDto {

    public UserCoreInfo info;
}
