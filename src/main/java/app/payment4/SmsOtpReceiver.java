/*
 * Receives SMS broadcasts for a PaytmPGActivity, joins the bodies of the message parts and hands
 * the text to that activity after each part. Null intents and other actions are ignored, and any
 * exception is reported under "Redirection" and logged rather than thrown.
 */
package app.payment4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.paytm.pgsdk.PaytmPGActivity;

import camera.CameraHolder;

public final class SmsOtpReceiver extends BroadcastReceiver {
    public final PaytmPGActivity activity;

    public SmsOtpReceiver(PaytmPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            CameraHolder.log(this, "Otp message received");
            if (intent != null && intent.getAction() != null && intent.getAction().equals(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
                String msg = "";
                SmsMessage[] smsMsgs = android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent);
                for (SmsMessage smsmsg : smsMsgs) {
                    // Because msg accumulates, the activity gets the text of every part read so
                    // far after each part, not only the current part.
                    msg = msg+ smsmsg.getMessageBody();
                    CameraHolder.log(this,"Calling checkSms from broadcast receiver");
                    String code = activity.y0(msg);
                    activity.v0(code);
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report("Redirection", e.getMessage());
            e.printStackTrace();
            CameraHolder.log(e,"EXCEPTION");
        }
    }
}
