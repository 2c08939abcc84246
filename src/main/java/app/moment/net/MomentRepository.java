/*
 * Sends comment requests through ApiClient and reports each result on a LiveData the caller
 * supplies, by way of callbacks. getInstance lazily creates one shared instance under the class
 * lock. postError is the shared error path for CodeCallback, PinStatusCallback and
 * AddMomentCallback.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import java.util.HashMap;

/**
 * Http请求仓库
 */
public final class MomentRepository {
    public static MomentRepository instance;
    public MutableLiveData<BaseDto> commentLive = new MutableLiveData<>();
    public MutableLiveData<BaseDto> infoLive = new MutableLiveData<>();
    public MutableLiveData<BaseDto> addLive = new MutableLiveData<>();

    public static synchronized MomentRepository getInstance() {
        if (instance == null) {
            instance = new MomentRepository();
        }
        return instance;
    }

    /**
     * Posts a BaseDto with flag true and the given code; postValue delivers on the main thread,
     * and several posts made before it runs may reach observers as only the last.
     */
    public static void postError(int errorCode, MutableLiveData liveData) {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        dto.code = errorCode;
        liveData.postValue((Object) dto);
    }

    /**
     * Deletes the comment; the reply code reaches liveData through CodeCallback.
     */
    public void cancelComment(int commentId, MutableLiveData<BaseDto> liveData) {
        HashMap<String, String> map = new HashMap<>();
        // Both requests send the id as a decimal string, so 42 becomes "42".
        map.put("comment_id", String.valueOf(commentId));
        ApiClient.enqueue(ApiClient.buildRequest("/Moments/moments_comment_cancel", map), new CodeCallback(liveData));
    }

    /**
     * Pins or unpins the comment; the new pin_status comes back in BaseDto.type.
     */
    public void momentsCommentPin(int commentId, MutableLiveData<BaseDto> liveData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("comment_id", String.valueOf(commentId));
        ApiClient.enqueue(ApiClient.buildRequest("/Moments/moments_comment_pin", map), new PinStatusCallback(liveData));
    }
}
