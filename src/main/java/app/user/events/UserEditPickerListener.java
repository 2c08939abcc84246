/*
 * Keeps a reference to the edit activity it is built for and defines no picker callbacks of its
 * own.
 */
package app.user.events;

import com.ev.live.user.UserEditActivity;

import picker.PickerListener;

public final class UserEditPickerListener implements PickerListener {
    public final UserEditActivity activity;

    public UserEditPickerListener(UserEditActivity activity) {
        this.activity = activity;
    }
}
