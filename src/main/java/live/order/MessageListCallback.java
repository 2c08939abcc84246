package live.order;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import list.state.ListState;

import notice.NoticeInfo;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the master's notifications (/Master/Astrology/master_notification_list) as a
 * ListState: flag marks a failed request or a nonzero code, pending tells whether more pages follow.
 */
public final class MessageListCallback implements ApiClient.ResponseCallback {
    public final int page;
    public final MutableLiveData<ListState> listData;

    public MessageListCallback(int page, MutableLiveData<ListState> listData) {
        this.page = page;
        this.listData = listData;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("master notification list fail, page = " + page);
        ListState state = new ListState();
        state.flag = true;
        listData.postValue(state);
    }

    @Override
    public final void onSuccess(Response response) {
        ListState state = new ListState();
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            state.code = data == null ? -1 : data.optInt("code", -1);
            if (state.code == 0) {
                JSONArray array = data.optJSONArray("notification_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        state.list.add(NoticeInfo.fromJson(array.optJSONObject(i)));
                    }
                }
                state.pending = data.optBoolean("hasMore");
            } else {
                state.flag = true;
            }
        } catch (Exception e) {
            state.flag = true;
        }
        LogUtils.writeLogLine("master notification list, page = " + page + " code = " + state.code);
        listData.postValue(state);
    }
}
