/*
 * Data object whose single field, items, is an untyped ArrayList.
 */
package evaluation2;

import api.model.BaseDto;

import java.util.ArrayList;

public final class EvaluationList extends BaseDto {

    public ArrayList items;
}
