/*
 * Asks the user to confirm unfollowing a master, showing the user's avatar beside the master's and
 * a question that ends with the master's name. Cancel only closes the dialog. Unfollow closes it
 * and then calls the UnfollowListener the caller put in the public field, so the caller carries
 * out the unfollow itself.
 */
package app.solraria;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.live.R;

import api.model.MasterRelation;
import app.util2.ImageLoader;

public final class FollowTipsDialog extends Dialog implements View.OnClickListener {
    public View cancelLayout;
    public Context context;
    public MasterRelation followInfo;
    public ImageView masterHeaderView;
    public TextView tipsText;
    /**
     * Optional; when left null, tapping unfollow only dismisses the dialog.
     */
    public UnfollowListener unfollowListener;
    public ImageView userHeaderView;
    public View unfollowLayout;

    public interface UnfollowListener {
        void onUnfollow();
    }

    public FollowTipsDialog(Context context, MasterRelation masterRelation) {
        super(context, R.style.dim_dialog);
        this.followInfo = masterRelation;
        this.context = context;
        setContentView(R.layout.follow_tips_dialog_layout);
        setCanceledOnTouchOutside(true);
        TextView textView = (TextView) findViewById(R.id.back_btn);
        this.userHeaderView = (ImageView) findViewById(R.id.user_header_img);
        this.masterHeaderView = (ImageView) findViewById(R.id.master_header_img);
        this.tipsText = (TextView) findViewById(R.id.tips_tv);
        this.unfollowLayout = findViewById(R.id.unfollow_layout);
        this.cancelLayout = findViewById(R.id.cancel_layout);
        ImageLoader.load(this.context, com.bumptech.glide.manager.SessionHelper.getAvatar(), this.userHeaderView);
        MasterRelation relation = this.followInfo;
        // With no relation or no master info, the master avatar and the question text stay as the
        // layout defines them.
        if (!(relation == null || relation.masterInfo == null)) {
            ImageLoader.load(this.context, relation.masterInfo.detailKey, this.masterHeaderView);
            // For a master name N, the text reads the tips string, a space, then "N?".
            this.tipsText.setText(this.context.getString(R.string.tips_unflow) + " " + this.followInfo.masterInfo.name + "?");
        }
        this.unfollowLayout.setOnClickListener(this);
        this.cancelLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.cancel_layout) {
            if (id == R.id.unfollow_layout) {
                // Posting to the main looper runs the dismiss and then the callback after the
                // current click has finished dispatching, so the listener runs with the dialog
                // already closing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        FollowTipsDialog.this.dismiss();
                        if (FollowTipsDialog.this.unfollowListener != null) {
                            FollowTipsDialog.this.unfollowListener.onUnfollow();
                        }
                    }
                });
            }
        } else {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
