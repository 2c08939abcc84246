/*
 * Routes a click to an action chosen by the integer kind. For a CenterItemView target, its
 * itemType decides whether a helper dialog opens or the settings screen starts.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.ev.live.ui.SettingActivity;
import com.ev.live.widget.CenterItemView;

import support.DialogHelper;

/**
 * Kind 0 treats target as a CenterItemView; other kinds do nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int k = this.kind;
        Object source = this.target;
        switch(k) {
        case 0:
            // The cast throws ClassCastException if a kind-0 listener was built with any other
            // target type.
            CenterItemView itemView = (CenterItemView)source;
            // Types 4 and 5 differ only in the second argument to DialogHelper.show (1 or 2), both
            // with an empty string and null. Type 6 starts SettingActivity from the item's
            // context, and any other type returns with no action.
            switch(itemView.itemType) {
            case 4:
                DialogHelper.show(itemView.context, 1, "", null);
                break;
            case 5:
                DialogHelper.show(itemView.context, 2, "", null);
                break;
            case 6:
                Intent intent = new Intent();
                intent.setClass(itemView.context, SettingActivity.class);
                itemView.context.startActivity(intent);
                break;
            default:
                return;
            }
            break;
        }

    }
}
