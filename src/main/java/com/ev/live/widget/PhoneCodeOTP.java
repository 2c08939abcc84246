/*
 * Shows a four-box one-time code entry: four text views backed by one EditText, each box with a
 * selected and an unselected layout. initViews inflates the layout, applies the optional style
 * attribute, and hands the input's long-press, touch, selection, text and key events to helper
 * classes. The digits live in codeList. updateCodes copies them into the boxes and moves the
 * highlight to the next empty box. When a listener is set, it also pushes or clears the code on
 * the owning PhoneVerifyDialog and updates that dialog's continue button.
 */
package com.ev.live.widget;

import app.ui.CodeKeyListener;
import app.ui.CodeLongClickListener;
import app.ui.CodeTextWatcher;
import app.ui.EmptyActionModeCallback;
import app.ui.PhoneCodeOtpTouchListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.fragments.AppStyleables;

import com.ev.live.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自定义otp view
 */
public class PhoneCodeOTP extends RelativeLayout {

    public TextView code1Text, code2Text, code3Text, code4Text;
    public EditText codeInput;
    /**
     * For indexes 0 to 5, setSelect keeps exactly one layout of each select/unselect pair visible.
     */
    public View unselectCode4Layout, unselectCode3Layout, unselectCode2Layout, unselectCode1Layout;
    public View selectCode4Layout, selectCode3Layout, selectCode2Layout, selectCode1Layout;

    /**
     * Digits in entry order, index 0 for box 1. updateCodes shows only the first four, while
     * getPhoneCode joins every entry.
     */
    public ArrayList<String> codeList = new ArrayList<>();
    public Context context;
    public android.view.inputmethod.InputMethodManager inputMethodManager;
    /**
     * Stays null with the one-argument constructor, so initViews then skips the style attribute.
     */
    public AttributeSet attributeSet;

    public PhoneCodeOTP(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PhoneCodeOTP(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must be set before initViews, which reads it.
        this.attributeSet = attrs;
        initViews();
    }

    public final void initViews() {
        inputMethodManager = (android.view.inputmethod.InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Passing this as root attaches the inflated views here, so the lookups below search this
        // view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.phone_code_otp, this);
        this.code1Text = inflate.findViewById(R.id.tv_code1);
        this.code2Text = inflate.findViewById(R.id.tv_code2);
        this.code3Text = inflate.findViewById(R.id.tv_code3);
        this.code4Text = inflate.findViewById(R.id.tv_code4);
        this.codeInput = inflate.findViewById(R.id.et_code);
        this.unselectCode4Layout = inflate.findViewById(R.id.unselect_code4_layout);
        this.selectCode4Layout = inflate.findViewById(R.id.select_code4_layout);
        this.unselectCode3Layout = inflate.findViewById(R.id.unselect_code3_layout);
        this.selectCode3Layout = inflate.findViewById(R.id.select_code3_layout);
        this.unselectCode2Layout = inflate.findViewById(R.id.unselect_code2_layout);
        this.selectCode2Layout = inflate.findViewById(R.id.select_code2_layout);
        this.unselectCode1Layout = inflate.findViewById(R.id.unselect_code1_layout);
        this.selectCode1Layout = inflate.findViewById(R.id.select_code1_layout);
        // The first box starts highlighted, since setSelect treats 0 like 1.
        setSelect(0);
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AppStyleables.PhoneCodeOTP);
            // Style 1 swaps the selected background of all four boxes. Any other value, including
            // 0 when the attribute is absent, keeps the layout's own background.
            int codesStyle = obtainStyledAttributes.getInteger(0,0);
            obtainStyledAttributes.recycle();
            if (codesStyle==1) {
                selectCode1Layout.setBackgroundResource(R.drawable.otp_select1_bg);
                selectCode2Layout.setBackgroundResource(R.drawable.otp_select1_bg);
                selectCode3Layout.setBackgroundResource(R.drawable.otp_select1_bg);
                selectCode4Layout.setBackgroundResource(R.drawable.otp_select1_bg);
            }
        }

        //使输入栏不可以长按
        if (codeInput != null) {
            try {
                codeInput.setOnLongClickListener(new CodeLongClickListener());
                //长按不允许弹出粘贴
                codeInput.setLongClickable(false);
                // The touch listener is given both this view and the input, and selection action
                // modes go to an EmptyActionModeCallback.
                codeInput.setOnTouchListener(new PhoneCodeOtpTouchListener(this, codeInput));
                codeInput.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
            } catch (Exception e) {
                // A failure while setting any of these handlers is printed and skipped. The text
                // and key listeners below are still attached.
                e.printStackTrace();
            }
        }

        //监听输入数据的变化
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        //监听按键事件
        codeInput.setOnKeyListener(new CodeKeyListener(this));
    }



    /**
     * 更新输入值
     */
    public static void updateCodes(PhoneCodeOTP phoneCodeOTP) {
        // index is the digit count, and the highlight later moves to box index + 1. With 2 digits
        // box 3 lights, and with 4 digits case 5 lights none. With 5 or more, no case matches and
        // the boxes keep their last state.
        int index = phoneCodeOTP.codeList.size();

        String code1 = "";
        String code2 = "";
        String code3 = "";
        String code4 = "";

        // Boxes beyond the digit count get empty text, so a deleted digit's box is blanked.
        if (phoneCodeOTP.codeList.size() >= 1) {
            code1 = phoneCodeOTP.codeList.get(0);
        }
        if (phoneCodeOTP.codeList.size() >= 2) {
            code2 = phoneCodeOTP.codeList.get(1);
        }
        if (phoneCodeOTP.codeList.size() >= 3) {
            code3 = phoneCodeOTP.codeList.get(2);
        }
        if (phoneCodeOTP.codeList.size() >= 4) {
            code4 = phoneCodeOTP.codeList.get(3);
        }
        phoneCodeOTP.code1Text.setText(code1);
        phoneCodeOTP.code2Text.setText(code2);
        phoneCodeOTP.code3Text.setText(code3);
        phoneCodeOTP.code4Text.setText(code4);

        Color.parseColor("#999999");
        Color.parseColor("#3F8EED");

        if (phoneCodeOTP.inputListener != null) {
            // Exactly four digits hand the code to the page and light its continue button; fewer,
            // as after a delete, take the code back and, on the code step, dim the button again.
            if (phoneCodeOTP.codeList.size() == 4) {
                //输满4位后回传验证码并切换继续按钮背景
                OnInputListener inputListener = phoneCodeOTP.inputListener;
                // The joined list, for example 1234 for the digits 1, 2, 3 and 4.
                String phoneCode = phoneCodeOTP.getPhoneCode();
                // The listener must be a PhoneCodeOtpListener, since it is cast to reach the
                // owning PhoneVerifyDialog; any other OnInputListener fails here with a cast
                // error.
                PhoneVerifyDialog page = ((PhoneCodeOtpListener) inputListener).owner;
                page.phoneCode = phoneCode;
                page.continueButton.setBackgroundResource(R.drawable.phone_verify_continue_bg);
            } else {
                PhoneVerifyDialog page = ((PhoneCodeOtpListener) phoneCodeOTP.inputListener).owner;
                page.phoneCode = "";
                if (page.step == PhoneVerifyDialog.STEP_OTP) {
                    page.continueButton.setBackgroundResource(R.drawable.phone_verify_uncontinue_bg);
                }
            }
        }
        phoneCodeOTP.setSelect(index + 1);
    }

    /**
     * 输入监听
     */
    public OnInputListener inputListener;

    /**
     * 回调输入结果
     */
    public interface OnInputListener {
    }

    /**
     * 输入监听
     *
     * @param inputListener 回调输入监听
     */
    public void setOnInputListener(OnInputListener inputListener) {
        // A null listener stops updateCodes from touching the dialog; the boxes and highlight
        // still update.
        this.inputListener = inputListener;
    }

    /**
     * 获取输入结果数据
     *
     * @return 获取输入结果数据
     */
    public String getPhoneCode() {
        // Joins every entry of codeList in order without separators, so the result is longer than
        // four digits whenever the list is.
        StringBuilder code = new StringBuilder();
        for (String nums : codeList) {
            code.append(nums);
        }
        return code.toString();
    }

    /**
     * 禁止复制粘贴剪切功能
     *
     * @param editText editText
     */
    public static void disableInsertion(PhoneCodeOTP PhoneCodeOTP, EditText editText) {
        // Static entry point that lets helpers outside the class reach the private reflection
        // routine below.
        PhoneCodeOTP.setInsertionDisabled(editText);
    }

    /**
     * -------------------------反射让其移除粘贴，复制，剪切相关设置-------------------------
     **/
    private void setInsertionDisabled(EditText editText) {
        // Switches off the insertion and selection controllers of TextView's private editor
        // through reflection. Any lookup or access failure is printed and ignored. A failure on
        // the second field leaves the first already switched off.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * -------------------------设置选中行的颜色--------------------------------
     **/
    public void setSelect(int index) {
        // Indexes 0 and 1 both light box 1, indexes 2 to 4 light that box, and 5 lights none. Any
        // other index matches no case and leaves every layout as it was.
        switch (index) {
            case 0:
            case 1:
                //第1行选中显示
                this.unselectCode1Layout.setVisibility(GONE);
                this.selectCode1Layout.setVisibility(VISIBLE);
                this.unselectCode2Layout.setVisibility(VISIBLE);
                this.selectCode2Layout.setVisibility(GONE);
                this.unselectCode3Layout.setVisibility(VISIBLE);
                this.selectCode3Layout.setVisibility(GONE);
                this.unselectCode4Layout.setVisibility(VISIBLE);
                this.selectCode4Layout.setVisibility(GONE);
                break;
            case 2:
                //第2行选中显示
                this.unselectCode1Layout.setVisibility(VISIBLE);
                this.selectCode1Layout.setVisibility(GONE);
                this.unselectCode2Layout.setVisibility(GONE);
                this.selectCode2Layout.setVisibility(VISIBLE);
                this.unselectCode3Layout.setVisibility(VISIBLE);
                this.selectCode3Layout.setVisibility(GONE);
                this.unselectCode4Layout.setVisibility(VISIBLE);
                this.selectCode4Layout.setVisibility(GONE);
                break;
            case 3:
                //第3行选中显示
                this.unselectCode1Layout.setVisibility(VISIBLE);
                this.selectCode1Layout.setVisibility(GONE);
                this.unselectCode2Layout.setVisibility(VISIBLE);
                this.selectCode2Layout.setVisibility(GONE);
                this.unselectCode3Layout.setVisibility(GONE);
                this.selectCode3Layout.setVisibility(VISIBLE);
                this.unselectCode4Layout.setVisibility(VISIBLE);
                this.selectCode4Layout.setVisibility(GONE);
                break;
            case 4:
                //第4行选中显示
                this.unselectCode1Layout.setVisibility(VISIBLE);
                this.selectCode1Layout.setVisibility(GONE);
                this.unselectCode2Layout.setVisibility(VISIBLE);
                this.selectCode2Layout.setVisibility(GONE);
                this.unselectCode3Layout.setVisibility(VISIBLE);
                this.selectCode3Layout.setVisibility(GONE);
                this.unselectCode4Layout.setVisibility(GONE);
                this.selectCode4Layout.setVisibility(VISIBLE);
                break;
            case 5:
                //4行都不选中
                this.unselectCode1Layout.setVisibility(VISIBLE);
                this.selectCode1Layout.setVisibility(GONE);
                this.unselectCode2Layout.setVisibility(VISIBLE);
                this.selectCode2Layout.setVisibility(GONE);
                this.unselectCode3Layout.setVisibility(VISIBLE);
                this.selectCode3Layout.setVisibility(GONE);
                this.unselectCode4Layout.setVisibility(VISIBLE);
                this.selectCode4Layout.setVisibility(GONE);
                break;
        }
    }
}
