/*
 * Holds one batch of loaded items and whether more items remain.
 */
package app.master.model;

import api.model.BaseDto;

import java.util.ArrayList;

public final class OrderList extends BaseDto {
    public boolean hasNext;
    public ArrayList items = new ArrayList();
}
