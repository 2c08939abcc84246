/*
 * Click listener that forwards every click to the wrapped object's performAction. The object must
 * be an ActionView, or the cast fails when a click happens.
 */
package app.trend2;

import action.ActionView;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final Object target;

    public ClickForwarder(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((ActionView) this.target).performAction();
    }
}
