/*
 * Shows a call order's remedy text in a bottom dialog. Existing text is shown read-only; in master
 * mode with no text yet, the user can write and submit one. Content and order id come from the
 * arguments set before show, while context, listener and host fragment come only from the
 * three-argument constructor. Submit status lives in viewModel.items, observed with the host
 * fragment's view lifecycle. A submit posts status 2 and passes the request and that same LiveData
 * to RemedyHandleCallback. Input is capped at 500 characters, and a submit needs at least 10.
 */
package com.ev.live.ui.order.view.remedy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import callback.RemedyHandleCallback;

import live.dialog2.StateSafeDialogFragment;

import app.live.fragments.BaseLiveFragment;

import app.util.MapUtil;

import api.model.BaseDto;

import app.util5.ApiClient;

import app.master.home2.ResultObserver;

import appcontext.AppContextHolder;
import app.util2.ToastUtil;

import triage.model.TriageViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import java.util.HashMap;

public final class RemedyDialogFragment extends StateSafeDialogFragment implements View.OnClickListener, TextWatcher {
    public Context context;
    public String remedyContent, orderId;
    /**
     * Set to true only in master mode with no existing content. Otherwise the submit button just
     * closes the dialog.
     */
    public boolean canWrite = false;
    public EditText editText;
    /**
     * Kept across onCreateDialog calls, so the window set-up runs once and later calls only swap
     * in the new content view.
     */
    public Dialog dialog;
    public View loadingView;
    public RemedyListener listener;
    public static final String EXTRA_REMEDY_CONTENT = "extra_remedy_content";
    public static final String ORDER_ID = "order_id";
    public BaseLiveFragment hostFragment;
    public static final int DEFAULT_VALUE = 0x00000000;
    public TriageViewModel viewModel;

    public interface RemedyListener {
    }

    /**
     * For the system, which recreates a shown dialog with this constructor; onCreate then closes
     * it, as its context, listener and host fragment are not kept.
     */
    public RemedyDialogFragment() {
    }

    public RemedyDialogFragment(Context context, RemedyListener listener, BaseLiveFragment fragment) {
        this.context = context;
        this.listener = listener;
        hostFragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null || hostFragment == null) {
            // Turning off dialog mode before dismissing means onCreateDialog, which inflates with
            // context, is not reached for this instance.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        remedyContent = arguments.getString(EXTRA_REMEDY_CONTENT);
        orderId = arguments.getString(ORDER_ID);
        // The view model is scoped to this fragment, while the observer below follows the host
        // fragment's view lifecycle.
        viewModel = new ViewModelProvider(this).get(TriageViewModel.class);
        // The host fragment's view must already exist, because getViewLifecycleOwner throws when
        // it has none.
        viewModel.items.observe(hostFragment.getViewLifecycleOwner(), new ResultObserver(this, 21));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflates with the constructor's context. The dialog is built even in the close branch
        // below, because onCreateDialog must return a Dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.remedy_show_layout, null);
        loadingView = view.findViewById(R.id.remedy_submit_loading);
        TextView submitButton = view.findViewById(R.id.remedy_submit_btn);
        submitButton.setOnClickListener(this);

        view.findViewById(R.id.remedy_close_icon).setOnClickListener(this);
        TextView remedyTextView = view.findViewById(R.id.remedy_text_view);
        editText = view.findViewById(R.id.remedy_edit_text);
        editText.addTextChangedListener(this);

        // Three modes. Content present means read-only. No content with SessionHelper.isMasterMode() true enables
        // writing. Otherwise the dialog closes.
        if (!TextUtils.isEmpty(remedyContent)) {
            //展示补救内容
            remedyTextView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.INVISIBLE);
            remedyTextView.setText(remedyContent);
        } else {
            //补救认证状态
            if (SessionHelper.isMasterMode()) {
                //认证
                canWrite = true;
                remedyTextView.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.VISIBLE);
                submitButton.setText("Submit");
            } else {
                //关闭弹窗
                dismissAllowingStateLoss();
            }
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dim_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.remedy_close_icon) {
            dismissAllowingStateLoss();
        } else if (id == R.id.remedy_submit_btn) {
            if (canWrite) {
                //输入框输入的内容最少要10个字符以上
                BaseDto base = viewModel.items.getValue();
                // status 2: a submit request is still running
                if (!(base != null && base.type == 2)) {
                    String content = editText.getText().toString();
                    // Length counts UTF-16 units. Nine characters are refused with a toast; ten or
                    // more are sent.
                    if (!TextUtils.isEmpty(content) && content.length() >= 10) {
                        //提交接口
                        loadingView.setVisibility(View.VISIBLE);
                        MutableLiveData<BaseDto> items = viewModel.items;
                        HashMap map = MapUtil.hashMapOf("ev_call_order_id", orderId, "remedy_content", content);
                        // master_id is added after the map is built, so the request carries three
                        // fields.
                        map.put("master_id", AppContextHolder.getMasterId());
                        // Posting status 2 before the request sends later taps to the wait toast
                        // until the status changes.
                        items.postValue(new BaseDto(2));
                        // RemedyHandleCallback is given the same LiveData and the submitted text.
                        ApiClient.enqueue(ApiClient.createRequest("/Master/Callorder/order_remedy_handle", map), new RemedyHandleCallback(items, content));
                    } else {
                        //输入字符要至少10个字符
                        ToastUtil.showToastText("The input should at least 10 characters");
                    }
                } else {
                    //请稍后
                    ToastUtil.showToast(R.string.wait_a_moment_tips);
                }
            } else {
                // In read-only mode the submit button only closes the dialog.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;
        // Pasting text that reaches 520 characters keeps the first 500 and puts the cursor at the
        // end. setText then calls this watcher again with length 500, which skips this branch.
        if (s.length() > 500) {
            //限制长度输入
            int maxLen = 500;

            String triimmed = s.toString().substring(0, maxLen);
            editText.setText(triimmed);
            editText.setSelection(maxLen);
            //设置当前输入的字符长度不能超过500
            ToastUtil.showToastText("The input characters should be no longer than 500");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
