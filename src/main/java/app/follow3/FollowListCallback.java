/*
 * Parses the JSON reply to one paged follow-list request and reports the outcome to the view by
 * posting to the presenter's handler. On code 0 it converts one array of entries into
 * MasterRelation objects, reads the paging fields and calls onDataLoaded. A non-zero or missing
 * code calls onError. Any exception while parsing is logged and sent through onFailure2, so the
 * view also gets onError in that case.
 */
package app.follow3;

import android.os.Handler;
import android.text.TextUtils;

import api.model.MasterRelation;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import audio.LogHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowListCallback implements ApiClient.ResponseCallback {
    
    /**
     * Gives access to the handler used for posting and to the config object, which is cast to the
     * view.
     */
    public final FollowListPresenter presenter;
    /**
     * Must be the same value that was passed to loadPage, so the array read here matches the
     * endpoint that was called: "1" reads record_list, anything else reads follow_list.
     */
    public final String listType;
    
    public FollowListCallback(FollowListPresenter presenter, String listType) {
        this.presenter = presenter;
        this.listType = listType;
    }
    
    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("http user detail fail");
        
        ((Handler) presenter.handler).post(new Runnable() {
            @Override
            public void run() {
                ((FollowListView) presenter.config).onError();
            }
        });
    }
    
    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("http user detail succ---");
        
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject dataObj = root.optJSONObject("data");
            LogUtils.writeLogLine("detail code = " + dataObj.optInt("code"));
            
            // The -1 default makes a reply with no code count as a failure; with optInt's usual
            // default of 0, a missing code would pass as success.
            if (dataObj.optInt("code", -1) == 0) {
                JSONArray jsonArray;
                if (TextUtils.equals("1", listType)) {
                    // getJSONArray throws if the key is missing, which goes to the outer catch and
                    // ends in onError.
                    jsonArray = dataObj.getJSONArray("record_list");
                } else {
                    jsonArray = dataObj.getJSONArray("follow_list");
                }
                // Declared final so the posted Runnable can capture it.
                final List<MasterRelation> list = new ArrayList<>();
                if (null != jsonArray) {
                    // If one element fails to convert, the loop stops there; entries already added
                    // are kept and still delivered.
                    try {
                        if (jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                list.add(MasterRelation.fromJson(jsonArray.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Missing fields fall back to the opt defaults: hasMore false, pageNo 0,
                // greetingContent "".
                final boolean hasMore = dataObj.optBoolean("hasMore");
                final int pageNo = dataObj.optInt("pageNo");
                final String greetingContent = dataObj.optString("greeting_content");
                
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((FollowListView) presenter.config).onDataLoaded(list, greetingContent, pageNo, hasMore);
                    }
                });
            } else {
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((FollowListView) presenter.config).onError();
                    }
                });
            }
        } catch (Exception e) {
            // A parse error is logged and then handled exactly like a network failure.
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
            onFailure2();
        }
    }
}
