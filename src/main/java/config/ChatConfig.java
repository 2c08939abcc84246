package config;

/** Chat settings: a chat or private call shorter than retryLimit minutes (the order's talk_time) ends on the short-chat screen. */
public final class ChatConfig {
    public static int retryLimit = 3;
}
