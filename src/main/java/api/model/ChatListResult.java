/*
 * Holds one page of items with a total count and a has-more flag.
 */
package api.model;

import java.util.ArrayList;

public final class ChatListResult extends BaseDto {
    public ArrayList items = new ArrayList();
    public int total;
    public boolean hasMore;
}
