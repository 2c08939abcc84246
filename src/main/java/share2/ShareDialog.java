package share2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.model3.LiveRoom;

import com.ev.live.R;

/**
 * Bottom panel of share channels. The picked channel goes to the select listener; a live room
 * given to the dialog is shared by the dialog itself, otherwise the result listener hears the
 * pick and shares.
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    /** Hears the channel picked, or the share's outcome when the dialog shares a live room. */
    public interface ShareResultListener {
        void onShareResult(String channel, boolean success);
    }

    public interface ShareSelectedListener {
        void onShareSelected(String channel);
    }

    public int shareSource; //分享来源：1 动态 2 主播主页 3 邀请 5 活动页 6 直播间 7 回放
    public int shareFrom;
    public int type;
    public String shareText;
    public String content;
    public LiveRoom liveInfo;
    public LiveRoom liveRoom;
    public ShareResultListener resultListener;
    public ShareResultListener shareResultListener;
    public ShareResultListener shareListener;
    public ShareSelectedListener selectListener;
    public ShareSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog_layout, null);
        view.findViewById(R.id.share_ll_whatsapp).setOnClickListener(this);
        view.findViewById(R.id.share_ll_ig).setOnClickListener(this);
        view.findViewById(R.id.share_ll_facebook).setOnClickListener(this);
        view.findViewById(R.id.share_ll_general).setOnClickListener(this);
        view.findViewById(R.id.share_ll_copy).setOnClickListener(this);
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
        Dialog dialog = new Dialog(getActivity(), R.style.dim_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String channel = null;
        if (id == R.id.share_ll_whatsapp) {
            channel = ShareUtils.CHANNEL_WHATS_APP;
        } else if (id == R.id.share_ll_ig) {
            channel = ShareUtils.CHANNEL_IG;
        } else if (id == R.id.share_ll_facebook) {
            channel = ShareUtils.CHANNEL_FACEBOOK;
        } else if (id == R.id.share_ll_general) {
            channel = ShareUtils.CHANNEL_GENERAL;
        } else if (id == R.id.share_ll_copy) {
            channel = ShareUtils.CHANNEL_COPY;
        }
        Context context = getActivity();
        dismiss();
        if (channel != null) {
            onChannelPicked(context, channel);
        }
    }

    public final void onChannelPicked(Context context, String channel) {
        ShareResultListener result = resultListener != null ? resultListener
                : shareResultListener != null ? shareResultListener : shareListener;
        ShareSelectedListener selected = selectListener != null ? selectListener : listener;
        if (selected == null && result instanceof ShareSelectedListener) {
            selected = (ShareSelectedListener) result;
        }
        if (selected != null) {
            selected.onShareSelected(channel);
        }
        int source = shareSource != 0 ? shareSource : shareFrom != 0 ? shareFrom : type;
        LiveRoom room = liveInfo != null ? liveInfo : liveRoom;
        String text = !TextUtils.isEmpty(shareText) ? shareText : content;
        if (room != null) {
            if (result == null && selected instanceof ShareResultListener) {
                result = (ShareResultListener) selected;
            }
            ShareUtils.share(source, context, result, null, room.sharePageUrl, room.shareContent, channel, room.masterName);
        } else if (result != null) {
            result.onShareResult(channel, true);
        } else if (selected == null && !TextUtils.isEmpty(text)) {
            ShareUtils.share(source, context, null, null, "", text, channel, "");
        }
    }
}
