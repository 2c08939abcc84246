/*
 * Holds one public static, non-final string field named EMPTY.
 */
package live.invite;

public final class LiveStrings {

    public static String EMPTY = "";

}
