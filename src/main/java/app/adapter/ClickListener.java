/*
 * Routes a click on one of several list rows to the matching screen. It picks the branch by the
 * integer type given at construction and casts target to the adapter or holder that branch
 * expects. Type 0 reads a TagInfo from a MasterMissAdapter and opens a chat, the contacts screen
 * or the order list. Type 1 reads a ServiceCard from a HomeLabelAdapter, logs it and opens the
 * explore scheme, the history screen or a filtered list. Any other type opens a full-screen photo
 * dialog. The position is captured when the listener is built and used as a list index at click
 * time.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.adapter2.HomeLabelAdapter;
import app.solraria.FullPhotoDialog;
import app.live.util.LogUtils;

import api.model.ServiceCard;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.template.activity.HomeHistoryActivity;
import com.ev.live.ui.chattab.master.ContactsActivity_master;
import com.ev.live.ui.filter.FilterListActivity;
import com.ev.live.ui.order.OrderListActivity;

import notice.TagInfo;

import java.util.HashMap;

import ui.adapter2.PhotoListAdapter;

public final class ClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; it must agree with the runtime class of target, or the cast
     * there throws ClassCastException.
     */
    public final int type;
    public final Object target;
    public final int position;

    public ClickListener(int position, int type,Object target) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        switch (type){

            // master miss item
            case 0:

                MasterMissAdapter adapter = (MasterMissAdapter) target;
                int position = (int) this.position;

                // Only tag types 1 and 2 are handled; any other tag type falls through with no
                // action.
                TagInfo tag = adapter.masterList.get(position);
                switch (tag.type) {
                    case 1:

                        String customer_id = tag.tag;
                        String ev_customer_id = tag.label;

                        LogUtils.writeLogLine("live invite, master miss id, = "
                                + customer_id
                                + " name = " + ev_customer_id);

                        // An empty tag id (null or "") leaves no one to chat with, so the contacts
                        // list opens instead.
                        if (TextUtils.isEmpty(customer_id)) {
                            adapter.context.startActivity(new Intent(adapter.context,
                                    ContactsActivity_master.class));
                        } else {
                            SessionHelper.startChat(adapter.context, customer_id, ev_customer_id);
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(adapter.context, OrderListActivity.class);
                        adapter.context.startActivity(intent);
                        break;
                }
                break;

            // label
            case 1:

                HomeLabelAdapter adapter1 = (HomeLabelAdapter) target;
                int position1 = (int) this.position;

                ServiceCard card = (ServiceCard) adapter1.items.get(position1);
                Bundle au_bundle = new Bundle();
                au_bundle.putString("category_id", card.id);
                au_bundle.putString("category_name", card.title);
                au_bundle.putInt("category_type", card.type);
                // The event is logged before navigation for every card type, including the scheme
                // and history cases.
                Analytics.logEvent(au_bundle, "main_top_entrance_click");
                if (card.type == 2) {
                    SessionHelper.openScheme(adapter1.context, "guruji://main/explore");
                } else if (card.type == 3) {
                    Intent historyIntent = new Intent(adapter1.context, HomeHistoryActivity.class);
                    historyIntent.putExtra("title", card.title);
                    adapter1.context.startActivity(historyIntent);
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("sort_rule", "1");
                    param.put("filter_category", card.id);
                    FilterListActivity.launch(adapter1.context, param);
                }
                break;

            default:

                PhotoListAdapter.PhotoViewHolder holder = (PhotoListAdapter.PhotoViewHolder) target;
                int position2 = (int) this.position;

                // The dialog receives the holder's whole item list plus the clicked index.
                new FullPhotoDialog(holder.outer.context, position2, holder.outer.items).show();
                break;
        }

    }
}
