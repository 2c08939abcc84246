package data.node;

import java.util.ArrayList;

/**
 * kind 1 marks a node built from a name and result list; other kinds link to another node.
 */
public final class ParseNode {
    public int kind;
    public Object value;
    public Object next;

    public ParseNode(String str, ArrayList<?> arrayList) {
        value = str;
        kind = 1;
        next = arrayList;
    }

    public ParseNode(int i, Object switchLabeledRule, ParseNode parseNode) {
        kind = i;
        value = switchLabeledRule;
        next = parseNode;
    }
}
