/*
 * Handles clicks on an e-commerce message card and on a missed-chat view. For a card inside
 * MessageActivity, it adds app, language and, when an invite exists, user and master ids to the
 * holder's url, logs an analytics event, and then opens the detail screen with that url. For the
 * missed-chat view, it opens the contacts screen and empties the home view model's message list.
 */
package app.chat.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import analytics.Analytics;

import app.chat.ChatInviteDto;
import app.util5.LanguageManager;

import com.ev.live.chat.ecommerce.ECommodityDetailActivity;
import com.ev.live.master.home.widget.MasterMissChatView;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.chattab.master.ContactsActivity_master;

import java.util.ArrayList;

/**
 * One listener for two targets; type picks both the branch and the cast of target, so a
 * mismatched pair throws ClassCastException on click.
 */
public final class ChatClickListener implements View.OnClickListener {
    // 0: e-commerce card, 1: missed-chat view
    public final int type;
    public final Object target;

    public ChatClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                EcommerceViewHolder holder = (EcommerceViewHolder) target;

                // An empty url makes a card click do nothing.
                if (!TextUtils.isEmpty(holder.url)) {
                    if (holder.context instanceof MessageActivity) {
                        MessageActivity messageActivity = (MessageActivity) holder.context;

                        String q = "is_app=1&language=" + LanguageManager.getInstance().getLanguageType();

                        if (messageActivity.inviteDto != null) {
                            q = q + "&user_id=" + messageActivity.inviteDto.userId + "&master_id=" + messageActivity.inviteDto.masterId;
                        }

                        // The separator depends on whether the url already has a query: "a/b"
                        // becomes "a/b?is_app=1&language=..." and "a/b?x=1" becomes
                        // "a/b?x=1&is_app=1&language=...". The result is written back to
                        // holder.url, which the next bind resets.
                        if (holder.url.contains("?")) {
                            holder.url = holder.url + "&" + q;
                        } else {
                            holder.url = holder.url + "?" + q;
                        }

                        Bundle bundle = new Bundle();

                        ChatInviteDto invite = ((MessageActivity) holder.context).inviteDto;
                        bundle.putString("master_id", invite != null ? invite.masterId : "");
                        Analytics.logEvent(bundle, "chat_u_ec_item_click", true);
                    }

                    // Outside MessageActivity the url opens as bound, with no added query and no
                    // event.
                    Intent intent = new Intent(holder.context, ECommodityDetailActivity.class);
                    intent.putExtra("extra_url", holder.url);
                    holder.context.startActivity(intent);
                }
                break;
            case 1:
                MasterMissChatView miss = (MasterMissChatView) target;
                miss.context.startActivity(new Intent(miss.context, ContactsActivity_master.class));

                if (miss.homeVm != null) {
                    if (miss.homeVm.messages != null) {
                        // Setting a new empty list, rather than clearing to null, notifies the
                        // LiveData's observers; this is skipped when the view model or its
                        // LiveData is absent.
                        miss.homeVm.messages.setValue(new ArrayList<>());
                    }
                }
                break;
        }
    }
}
