/*
 * Opens the chat answer screen once a service order has loaded. The master's name, user id and
 * call order id are copied into a ChatInviteDto, which travels as an intent extra.
 */
package app.live.guide;

import android.content.Intent;

import api.model.MasterOrderRef;

import app.chat.ChatInviteDto;
import astrology.data.AstrologyRepository;

import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.template.helper.HomeAllOrderHelper;

public final class ChatInviteStarter extends AstrologyRepository.ServiceOrderListener {

    public final HomeAllOrderHelper helper;

    public ChatInviteStarter(HomeAllOrderHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onLoaded(MasterOrderRef orderInfo) {
        Intent intent = new Intent(helper.activity, MessageAnswerActivity.class);
        // The extra keys are used exactly as spelled; whatever reads them must use the same
        // strings.
        intent.putExtra("accecpt_source", 2);
        ChatInviteDto chatInviteDto = new ChatInviteDto();
        chatInviteDto.masterName = orderInfo.masterName;
        chatInviteDto.masterUserId = orderInfo.masterUserId;
        chatInviteDto.orderId = orderInfo.evCallOrderId;
        intent.putExtra("chat_invite_dto_key", chatInviteDto);
        // Together these flags start the screen in a new task, or bring an existing one forward
        // and reset it if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        helper.activity.startActivity(intent);
    }
}
