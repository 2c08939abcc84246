/*
 * Draws six password boxes over a hidden EditText and tells an InputListener whether all six
 * digits have been entered. refreshDigits copies the items of passwordDigits into the boxes, moves
 * the highlight, and fires onPasswordComplete or onPasswordIncomplete. In step 0 the boxes show
 * "*"; in any other step they show the digits themselves. showError colours the boxes as errors
 * and shakes them, and when the shake ends it calls clearInput, which empties everything and
 * reports the entry as incomplete.
 */
package com.ev.live.ui.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ev.live.R;

import lockpassword.BackspaceKeyListener;
import lockpassword.LongClickBlocker;
import lockpassword.PasswordTextWatcher;
import lockpassword.EmptyActionModeCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LockPasswordView extends RelativeLayout {
    public View passwordLayout;
    /**
     * Six boxes in order; their indexes line up with the items of passwordDigits.
     */
    public TextView[] passwordTexts;

    /**
     * Receives the actual keystrokes; PasswordTextWatcher and BackspaceKeyListener are given this
     * view to act on.
     */
    public EditText passwordInput;

    public InputMethodManager inputMethodManager;

    public int step;

    public Context context;

    public InputListener inputListener;

    public static final int DEFAULT_STEP = 0;

    /**
     * Untyped list. In non-zero steps refreshDigits casts each item to CharSequence, so items must
     * be CharSequences; getPassword joins their string forms.
     */
    public ArrayList passwordDigits = new ArrayList();

    public interface InputListener {
        void onPasswordComplete(String pn);

        void onPasswordIncomplete();
    }

    public LockPasswordView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LockPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Called from both constructors; setSelect(0) below highlights only the first box before
        // any input.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View passwordView = LayoutInflater.from(context).inflate(R.layout.lock_password_layout, this);
        passwordLayout = passwordView.findViewById(R.id.password_layout);
        passwordTexts = new TextView[]{
                (TextView) passwordView.findViewById(R.id.tv_password_1),
                (TextView) passwordView.findViewById(R.id.tv_password_2),
                (TextView) passwordView.findViewById(R.id.tv_password_3),
                (TextView) passwordView.findViewById(R.id.tv_password_4),
                (TextView) passwordView.findViewById(R.id.tv_password_5),
                (TextView) passwordView.findViewById(R.id.tv_password_6)
        };

        passwordInput = (EditText) passwordView.findViewById(R.id.lock_pw_et);

        setSelect(0);

        if (passwordInput != null) {
            // Turns off long presses on the hidden field; any exception here is printed and
            // ignored so the view is still built.
            try {
                passwordInput.setOnLongClickListener(new LongClickBlocker());
                passwordInput.setLongClickable(false);
                passwordInput.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        passwordInput.setOnKeyListener(new BackspaceKeyListener(this));
    }

    /**
     * Joins the items in list order, so six single-digit items give a six-character string.
     */
    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (Object item : passwordDigits) {
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Example with three digits in step 0: boxes 0 to 2 show "*", boxes 3 to 5 are blanked,
     * onPasswordIncomplete fires, and setSelect(3) selects boxes 0 to 3. With six digits,
     * onPasswordComplete receives getPassword(). Nothing is reported when no listener is set.
     */
    public final void refreshDigits() {
        int digitSize = passwordDigits.size();
        for (int i = 0; i < passwordTexts.length; i++) {
            if (i < digitSize) {
                if (step == 0) {
                    passwordTexts[i].setText("*");
                } else {
                    passwordTexts[i].setText((CharSequence) passwordDigits.get(i));
                }
            } else {
                passwordTexts[i].setText("");
            }
        }

        if (inputListener != null) {
            if (passwordDigits.size() == 6) {
                inputListener.onPasswordComplete(getPassword());
            } else {
                inputListener.onPasswordIncomplete();
            }
        }
        // highlight every box up to the next one to fill
        setSelect(digitSize);
    }

    public void setOnInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Only affects masking in refreshDigits, so it must be set before digits arrive for the boxes
     * to display consistently.
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Selects every box whose index is at most index, so an index of 6 selects all six boxes.
     */
    private void setSelect(int index) {
        for (int i = 0; i < passwordTexts.length; i++) {
            passwordTexts[i].setSelected(i <= index);
        }
    }

    private void setPasswordBg(boolean isError) {
        for (int i = 0; i < passwordTexts.length; i++) {
            passwordTexts[i].setBackgroundResource(isError ? R.drawable.password_item_tv_error_bg : R.drawable.password_item_tv_bg);
        }
    }

    /**
     * clearInput runs only when the shake ends, so the error colours and the entry stay visible
     * while the boxes move.
     */
    public final void showError() {
        setPasswordBg(true);

        Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.lock_password_shake);
        passwordLayout.startAnimation(shakeAnim);

        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                clearInput();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Resets the text, the backgrounds and the digits; refreshDigits then reports the entry as
     * incomplete, which in the dialog disables continue.
     */
    public final void clearInput() {
        passwordInput.setText("");
        setPasswordBg(false);
        passwordDigits.clear();
        refreshDigits();
    }

    private void setInsertionDisabled(EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
