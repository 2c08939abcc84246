/*
 * Response model adding a note's title and content to BaseDto.
 */
package app.consult.model;

import api.model.BaseDto;

public final class ConsultNoteInfo extends BaseDto {
    public String title;
    public String content;
}
