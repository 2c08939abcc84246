/*
 * Starts the owner's search when Enter is pressed in the field.
 */
package app.birth;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {

    public final BirthRegisterFragment owner;

    public EnterKeyListener(BirthRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN only fires one search per press, not another on key release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.search();
        }
        // Returning false leaves the key event unconsumed, so the view still handles it.
        return false;
    }
}
