/*
 * A bottom action sheet with two rows, block user and shortcuts, plus a cancel button. Both rows
 * are filled from the same row layout. A click on a row opens the matching activity and then
 * dismisses the sheet; cancel only dismisses.
 */
package master.action;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.ev.live.R;
import com.ev.live.master.block.MasterBlockActivity;
import com.ev.live.master.home.MasterShortcutsActivity;

public class MasterMoreActionDialog extends DialogFragment implements View.OnClickListener {
    public FragmentActivity activity;
    public Dialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreateDialog uses it for inflation, the Dialog and the intents.
        activity = getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.master_more_action_fragment, null);
        View textViewCancel = view.findViewById(R.id.textview_cancel);
        View masterMoreLayout = view.findViewById(R.id.master_more_layout);
        View shortcutsLayout = view.findViewById(R.id.master_shortcuts_layout);
        textViewCancel.setOnClickListener(this);
        masterMoreLayout.setOnClickListener(this);
        shortcutsLayout.setOnClickListener(this);

        //布局一 block_user
        ImageView masterMoreImgView = masterMoreLayout.findViewById(R.id.action_img_view);
        TextView masterMoreTitle = masterMoreLayout.findViewById(R.id.action_title);
        masterMoreImgView.setImageResource(R.drawable.bottom_action_report);
        masterMoreTitle.setText(R.string.master_block_user_title);

        //布局二 shortcuts
        ImageView shortcutsImgView = shortcutsLayout.findViewById(R.id.action_img_view);
        TextView shortcutsTitle = shortcutsLayout.findViewById(R.id.action_title);
        shortcutsImgView.setImageResource(R.drawable.bottom_action_shortcuts);
        shortcutsTitle.setText(R.string.master_go_shortcut);

        // A dimmed, full-width sheet pinned to the bottom; height -2 is WRAP_CONTENT.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any id other than the two rows, such as textview_cancel, starts nothing and falls
        // through to dismiss.
        int clickId = v.getId();
        if (clickId == R.id.master_shortcuts_layout) {
            Intent intent = new Intent(activity, MasterShortcutsActivity.class);
            activity.startActivity(intent);
        } else if (clickId == R.id.master_more_layout) {
            Intent intent = new Intent(activity, MasterBlockActivity.class);
            activity.startActivity(intent);
        }
        // Runs for every click, after any activity has been started.
        dismiss();
    }
}
