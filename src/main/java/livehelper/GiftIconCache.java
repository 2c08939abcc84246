package livehelper;

/** Live room session whose gift button icon was last set, so the animated icon loads once per session. */
public final class GiftIconCache {
    public static String lastSessionId;
}
