/*
 * One selectable option: its id, its title and whether it starts selected.
 */
package app.consult2;

import api.model.BaseDto;

public final class QuestionOption extends BaseDto {
    public int optionId;
    public String optionTitle;
    public boolean selected;
}
