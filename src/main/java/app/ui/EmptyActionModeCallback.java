/*
 * Declines every action mode step by returning false from create, prepare and item clicks, and
 * ignores destroy.
 */
package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action mode callback that never creates an action mode.
 */
public class EmptyActionModeCallback implements ActionMode.Callback {

    /**
     * Under the ActionMode.Callback contract a false result here aborts the action mode, so
     * prepare and item clicks are not reached for it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
