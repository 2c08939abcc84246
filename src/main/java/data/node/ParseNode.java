/*
 * A mutable node with an integer kind, a value and a next link that is either another ParseNode
 * or, for kind 1, a list of results.
 */
package data.node;

import java.util.ArrayList;

public final class ParseNode {
    public int kind;
    public Object value;
    public Object next;

    public ParseNode(String name, ArrayList<?> results) {
        value = name;
        kind = 1;
        next = results;
    }

    public ParseNode(int kind, Object value, ParseNode next) {
        this.kind = kind;
        this.value = value;
        this.next = next;
    }
}
