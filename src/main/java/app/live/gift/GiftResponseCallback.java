/*
 * Turns an ApiClient callback into a LiveConsumeRank and posts it to the LiveData given at
 * construction, so observers get a result on every path, success or failure. Failures and non-zero
 * codes post an empty rank with flag set to true; only data.code 0 is parsed.
 */
package app.live.gift;

import androidx.lifecycle.MutableLiveData;

import app.live.consume.LiveConsumeRank;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求响应回调 - 处理服务器响应
 *
 * 1. 解析服务器响应数据
 * 2. 构造 LiveConsumeRank 对象（成功时写入 roomId）
 * 3. 通过 LiveData 发布结果
 */
public final class GiftResponseCallback implements ApiClient.ResponseCallback {

    /**
     * Raw type, written only with postValue, so the callbacks may run off the main thread.
     */
    public final MutableLiveData liveData;
    public final String roomId;

    public GiftResponseCallback(MutableLiveData liveData, String roomId) {
        this.liveData = liveData;
        this.roomId = roomId;
    }

    @Override
    public final void onFailure2() {
        LiveConsumeRank dto = new LiveConsumeRank();
        dto.flag = true;
        liveData.postValue(dto);
    }

    @Override
    public final void onSuccess(Response response) {
        // 解析响应JSON并构造 LiveConsumeRank
        try {
            String body = response.body().string();
            JSONObject root = new JSONObject(body);
            JSONObject dataObj = root.getJSONObject("data");
            // A missing code yields -1 and takes the failure branch, so only an explicit 0 counts
            // as success.
            int code = dataObj.optInt("code", -1);
            LiveConsumeRank result;
            if (code == 0) {
                result = LiveConsumeRank.fromJson(dataObj);
                // The room id is stored in the notice field, so the posted rank carries the room
                // it was requested for.
                result.notice = this.roomId;
                result.flag = false;
            } else {
                result = new LiveConsumeRank();
                result.flag = true;
            }
            liveData.postValue(result);
        } catch (Exception e) {
            // Any failure, such as a null body, malformed JSON or no data object, still posts a
            // flagged rank.
            e.printStackTrace();
            LiveConsumeRank failed = new LiveConsumeRank();
            failed.flag = true;
            liveData.postValue(failed);
        }
    }
}
