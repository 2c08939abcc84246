/*
 * Binds the fixed header row of the contact list: three entries whose icons and titles are set
 * once in the constructor, which is why bindItem does nothing. The first two open
 * AssistantActivity with targetName "-402" and "-401". The third opens PostCommentActivity and
 * clears the comment red dot. The holder observes the shared pendingComment LiveData through
 * ResultObserver with code 15. That needs the context to be a FragmentActivity to act as lifecycle
 * owner.
 */
package ui.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ev.live.R;
import com.ev.live.ui.chattab.assistant.AssistantActivity;
import com.ev.live.ui.chattab.comment.PostCommentActivity;

import app.master.home2.ResultObserver;

import appcontext.AppContextHolder;
public final class ContactHeaderHolder extends ItemViewHolder implements View.OnClickListener {

    public Context context;

    /**
     * Red dot on the third entry, hidden when that entry is clicked.
     */
    public View redPointView;

    public static final int NO_STATE = 0;

    public ContactHeaderHolder(Context context, View view) {
        super(view);
        this.context = context;
        View contactItem1 = view.findViewById(R.id.contact_item_1);
        View contactItem2 = view.findViewById(R.id.contact_item_2);
        View contactItem3 = view.findViewById(R.id.contact_item_3);
        contactItem1.setOnClickListener(this);
        contactItem2.setOnClickListener(this);
        contactItem3.setOnClickListener(this);

        ImageView contactNotifyImg1 = contactItem1.findViewById(R.id.contact_notice_img);
        ImageView contactNotifyImg2 = contactItem2.findViewById(R.id.contact_notice_img);
        ImageView contactNotifyImg3 = contactItem3.findViewById(R.id.contact_notice_img);

        TextView contactNotifyTitle1 = contactItem1.findViewById(R.id.contact_notice_title);
        TextView contactNotifyTitle2 = contactItem2.findViewById(R.id.contact_notice_title);
        TextView contactNotifyTitle3 = contactItem3.findViewById(R.id.contact_notice_title);
        redPointView = contactItem3.findViewById(R.id.comment_red_point);
        contactNotifyImg1.setImageResource(R.drawable.icon_notification);
        contactNotifyImg2.setImageResource(R.drawable.icon_coupon);
        contactNotifyImg3.setImageResource(R.drawable.icon_post_comment);

        contactNotifyTitle1.setText(R.string.account);
        contactNotifyTitle2.setText(R.string.promotions);
        contactNotifyTitle3.setText(R.string.comment_replay_entrance);

        // For any other kind of context no observer is added, so pendingComment changes never
        // reach this holder.
        if(this.context instanceof FragmentActivity){
            AppContextHolder.getInstance().pendingComment.observe(
                    (FragmentActivity) this.context, new ResultObserver(this, 15));
        }
    }

    @Override
    public final void bindItem(int position, Object item) {

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        final Context context1 = this.context;
         if(id == R.id.contact_item_1){
             Intent intent = new Intent(context1, AssistantActivity.class);
             intent.putExtra("targetName", "-402");
             context1.startActivity(intent);
        }else if(id == R.id.contact_item_2){
             Intent intent = new Intent(context1, AssistantActivity.class);
             intent.putExtra("targetName", "-401");
             context1.startActivity(intent);
        }else if(id == R.id.contact_item_3){
             context1.startActivity(new Intent(context1, PostCommentActivity.class));
             redPointView.setVisibility(View.INVISIBLE);
             AppContextHolder.getInstance().pendingComment.setValue(null);
             AppContextHolder.getInstance().commentRedDot.setValue(false);
        }
    }
}
