/*
 * Returning true consumes long presses, so the view's default long-click behaviour never runs.
 */
package lockpassword;

import android.view.View;

public final class LongClickBlocker implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
