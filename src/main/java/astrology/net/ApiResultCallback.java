/*
 * Receives a request's outcome: body text on success, nothing on failure.
 */
package astrology.net;

public interface ApiResultCallback {
    void onSuccess(String result);
    void onFailure();
}
