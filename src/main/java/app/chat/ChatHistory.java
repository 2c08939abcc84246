/*
 * Mutable holder grouping an untyped item list with a key, a state and consult data.
 */
package app.chat;

import app.dto.Web3ConsultDto;

import java.util.ArrayList;

public final class ChatHistory {
    public ArrayList items;
    public String key = null;
    public int state = 0;
    public Web3ConsultDto data = null;
}
