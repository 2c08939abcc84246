package app.ui;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.ev.live.ui.SettingActivity;
import com.ev.live.widget.CenterItemView;

import support.DialogHelper;

import textinput.PasswordToggleHelper;

/**
 * One listener for two actions, chosen by kind. Kind 0 treats target as a CenterItemView and any
 * other kind as a PasswordToggleHelper.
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
            CenterItemView itemView = (CenterItemView)source;
            // Types 4 and 5 pass 1 and 2 to DialogHelper.show with an empty message, and 6 opens
            // SettingActivity. Other types do nothing.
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
        default:
            // Toggles between hidden and visible password text, keeping the cursor position.
            PasswordToggleHelper helper = (PasswordToggleHelper)source;
            TextView passwordText = helper.passwordText;
            if(passwordText != null) {
                // Read before the transformation is swapped so the cursor can be restored
                // afterwards. A negative value means no selection and is not restored.
                int pos = passwordText.getSelectionEnd();
                boolean isHidden;
                if(helper.passwordText != null) {
                    TransformationMethod trans = helper.passwordText.getTransformationMethod();
                    if(trans instanceof PasswordTransformationMethod) {
                        isHidden = true;
                    } else {
                        isHidden = false;
                    }
                } else {
                    isHidden = false;
                }

                if(isHidden) {
                    helper.passwordText.setTransformationMethod(null);
                } else {
                    helper.passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                if(pos >= 0) {
                    helper.passwordText.setSelection(pos);
                }

                // Runs last so the toggle reflects the new transformation.
                helper.refreshToggle();
            }
        }

    }
}
