/*
 * Shows a full-screen notice that a video report order was created, naming its order number. It
 * offers three buttons that each finish the host activity, one of them first opening
 * VideoReportOrderActivity. The order number is kept through recreation in the saved-state bundle.
 * Back also finishes the host activity, while taps outside are ignored. Showing and dismissing
 * both allow state loss, so they do not throw after the host has saved its state.
 */
package videoreport.dialog;


import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ev.live.R;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;

//视频报告订单创建成功弹窗
public class VideoReportSuccessDialog extends DialogFragment implements View.OnClickListener
{
    public Dialog dialog;
    public FragmentActivity activity;
    /**
     * Must be assigned before the dialog builds its view; otherwise it is set only by the restore
     * in onCreate.
     */
    public String orderNumber;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A value already set by the caller wins over the saved copy. The saved copy is used when
        // the fragment is recreated as a fresh instance.
        if (savedInstanceState != null && orderNumber == null) {
            orderNumber = savedInstanceState.getString("orderNumber");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderNumber", orderNumber);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity captured in onCreate, which runs before this method.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.video_report_success_dialog_layout, null);
        TextView tipsTv = contentView.findViewById(R.id.success_tips);
        tipsTv.setText(getString(R.string.video_report_create_success, orderNumber));
        contentView.findViewById(R.id.master_report_finish_close_iv).setOnClickListener(this);
        contentView.findViewById(R.id.master_report_finish_check_tv).setOnClickListener(this);
        contentView.findViewById(R.id.master_report_finish_remain_tv).setOnClickListener(this);
        // The Dialog is built once per fragment instance; a later call returns the existing one.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            Window window = dialog.getWindow();
            window.setContentView(contentView);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back is consumed here and finishes the host activity instead of only
                    // cancelling the dialog. Other keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.master_report_finish_close_iv:
            case R.id.master_report_finish_check_tv:
                getActivity().finish();
                break;

            case R.id.master_report_finish_remain_tv:
                // The new activity is started before the host finishes, so it ends up on top.
                Intent intentOrderActivity = new Intent(getContext(), VideoReportOrderActivity.class);
                getContext().startActivity(intentOrderActivity);
                getActivity().finish();
                break;
        }
    }

    @Override
    public final void dismiss() {
        // Routes every dismiss through the state-loss variant, so a call after onSaveInstanceState
        // does not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Commits allowing state loss instead of the default show().
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
