/*
 * Holds LiveData for message sending. sendState is written by SendCallback instances that
 * reference this model, and sendResult by the inner SendResultCallback. That callback keeps the
 * id, path and type given at construction, and when the SDK returns a URL string it posts all four
 * as one ImMessageInfo.
 */
package app.message;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.chat.ImMessageWrapper;
import app.chat.ImMessageInfo;

public final class SendViewModel extends ViewModel {
    public MutableLiveData<ImMessageWrapper> sendState  = new MutableLiveData<>();
    public MutableLiveData<ImMessageInfo>    sendResult = new MutableLiveData<>();

    public final class SendResultCallback implements V2TIMValueCallback<String> {
        public String id;
        public String path;
        public int type;

        public SendResultCallback(String id, String path, int type) {
            this.id   = id;
            this.path = path;
            this.type = type;
        }

        @Override
        public void onError(int code, String msg) {

        }

        @Override
        public void onSuccess(String url) {
            // Each success overwrites the single sendResult value, so an inactive observer
            // receives only the latest one when it becomes active.
            sendResult.setValue(new ImMessageInfo(type, id, path, url));
        }

    }

}
