package data.node;

import java.util.ArrayList;

import parse.ParseResult;

/**
 * kind 1 marks a node built from a name and result list; other kinds link to another node.
 */
public final class ParseNode {
    public int kind;
    public Object value;
    public Object next;

    public ParseNode(String str, ArrayList<ParseResult> arrayList) {
        value = str;
        kind = 1;
        next = arrayList;
    }

    public ParseNode(int i, ParseResult switchLabeledRule, ParseNode parseNode) {
        kind = i;
        value = switchLabeledRule;
        next = parseNode;
    }
}
