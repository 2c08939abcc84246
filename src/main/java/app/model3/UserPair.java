/*
 * Holds two related strings with no behavior of its own.
 */
package app.model3;

public final class UserPair {//用户信息对

    public String first;

    public String second;
}
