/*
 * Holds an untyped list, created empty, under the BaseData type.
 */
package cymetec;

import java.util.ArrayList;

public final class ItemList extends BaseData {
    public ArrayList items = new ArrayList();
}
