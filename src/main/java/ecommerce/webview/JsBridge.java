package ecommerce.webview;

import app.util2.BackgroundExecutor;

import android.text.TextUtils;

import app.live.util.LogUtils;

import task.JsDataTask;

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
            // type 1 data is handled off the main thread
            if (type == 1 && !TextUtils.isEmpty(json)) {
                BackgroundExecutor.getInstance().execute(new JsDataTask(1, dialog, json));
            }
        }
    }

    public interface JsDataListener {
    }
}
