/*
 * Shows a title and message chosen by state, with an OK button that closes the dialog. States 1
 * and 2 show the online tips, and subType 5 or 7 swaps the message. State 3 shows the offline
 * tips. Any other state leaves whatever texts the layout holds.
 */
package app.trend.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

public final class StateTipsDialog extends Dialog {

    public int state;
    /**
     * Stays 0 when the two-argument constructor is used, so the default online message shows.
     */
    public int subType;

    public StateTipsDialog(MainActivity activity, int state) {
        super(activity, R.style.dim_dialog);
        this.state = state;
        setupContent();
    }

    public StateTipsDialog(MainActivity activity, int state, int subType) {
        super(activity, R.style.dim_dialog);
        this.state = state;
        this.subType = subType;
        setupContent();
    }

    public final void setupContent() {
        setContentView(R.layout.state_tips_dialog_layout);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tips_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateTipsDialog.this.dismiss();
            }
        });
        TextView title = findViewById(R.id.tips_title);
        TextView content = findViewById(R.id.tips_content);
        int state = this.state;
        if (state == 1 || state == 2) {
            title.setText(R.string.online_tips);
            content.setText(R.string.online_content);
            int subType = this.subType;
            // subType changes only the message; the title stays online_tips. For example, state 2
            // with subType 7 shows online_tips over free_online_content, and subType 3 keeps
            // online_content.
            if (subType == 5) {
                content.setText(R.string.rs_online_content);
            } else if (subType == 7) {
                content.setText(R.string.free_online_content);
            }
        } else if (state == 3) {
            title.setText(R.string.offline_tips);
            content.setText(R.string.offline_content);
        }
    }
}
