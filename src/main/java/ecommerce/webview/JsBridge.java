package ecommerce.webview;

import app.util2.BackgroundExecutor;

import android.text.TextUtils;

import app.live.util.LogUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public final class JsBridge extends app.jsbridge.JsBridge {
    public JsDataListener listener;

    public JsBridge(JsDataListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleNoReturn(int type, String json) {
        LogUtils.writeLogLine("live em receive js data, type = " + type + " json = " + json);
        if (listener != null) {
            EcommerceDialog dialog = (EcommerceDialog) listener;
            // type 1 data is the commodity card the page picked: it goes into the chat, on the main
            // thread, as a text message tagged "e_commerce".
            if (type == 1 && !TextUtils.isEmpty(json)) {
                BackgroundExecutor.getExecutor().execute(() -> {
                    V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(json);
                    message.setCloudCustomData("e_commerce");
                    dialog.activity.inputHelper.sendMessage2(message);
                });
            }
        }
    }

    public interface JsDataListener {
    }
}
