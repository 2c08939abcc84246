/*
 * Notified by ConfigLoader.loadQuickReplies after a response with code 0 is parsed.
 */
package app.main;

public interface ConfigCallback {
    void onLoaded();
}
