/*
 * Callback run once a dismissed dialog has finished its cleanup.
 */
package callbacks;

public interface DismissListener {
    
    void onDismissed();
}
