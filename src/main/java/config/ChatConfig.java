package config;

/** Chat settings: a chat shorter than retryLimit seconds ends on the short-chat screen. */
public final class ChatConfig {
    public static int retryLimit = 180;
}
