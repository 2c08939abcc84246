/*
 * Sets the edit activity's editorActionDone flag for any editor action on the field. It returns
 * false so the text view still applies its default handling, such as closing the keyboard.
 */
package app.user.events;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ev.live.user.UserEditActivity;

public final class UserEditEditorActionListener implements TextView.OnEditorActionListener {
    public final UserEditActivity activity;

    public UserEditEditorActionListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.activity.editorActionDone = true;
        return false;
    }
}
