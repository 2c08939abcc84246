/*
 * Evaluation data with nickname, score, text and time; type4 starts at -1, not 0.
 */
package evaluation2;

import api.model.BaseDto;

public final class Evaluation extends BaseDto {

    public String nickname;
    public int score;
    public String text;
    public String time;
    public int type4;

    public Evaluation() {
        this.type4 = -1;
    }
}
