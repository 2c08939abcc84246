/*
 * A BaseDto that pairs a pending flag with a list that starts empty rather than null.
 */
package list.state;

import api.model.BaseDto;

import java.util.ArrayList;

public final class ListState extends BaseDto {
    public boolean pending;
    public ArrayList list = new ArrayList<>();
}
