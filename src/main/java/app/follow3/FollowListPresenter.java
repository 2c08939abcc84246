/*
 * Requests one page of a follow list. It builds a signed URL carrying only pageNo and sends a GET.
 * A FollowListCallback created with the same listType delivers the parsed result back through this
 * presenter.
 */
package app.follow3;

import android.text.TextUtils;

import app.util5.ApiClient;

import jose.JwsConfig;

import java.util.HashMap;
import java.util.Map;

public final class FollowListPresenter extends JwsConfig {
    
    public FollowListPresenter(FollowListView view) {
        super(view);
    }
    
    public final void loadPage(int pageNumber, String listType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNumber));
        
        String url;
        
        // "1" selects the subscribe_user_list endpoint; every other value, including null, selects
        // the follow list endpoint.
        if (TextUtils.equals("1", listType)) {
            url = ApiClient.buildSignedUrl("/Master/Membership/subscribe_user_list", params);
        } else {
            url = ApiClient.buildSignedUrl("/Usercenter/get_follow_user_master_list", params);
        }
        
        ApiClient.getWithSimpleCallback(url, new FollowListCallback(this, listType));
    }
}
