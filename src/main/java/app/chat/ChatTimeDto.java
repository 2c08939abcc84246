/*
 * BaseDto subclass adding one extra long field, timestamp2.
 */
package app.chat;

import api.model.BaseDto;

public final class ChatTimeDto extends BaseDto {
    public long timestamp2;
}
