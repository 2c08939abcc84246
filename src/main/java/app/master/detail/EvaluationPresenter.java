/*
 * Builds a signed GET for one page of a master's evaluations and attaches an
 * EvaluationPageCallback that carries the filter.
 */
package app.master.detail;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import jose.JwsConfig;

import java.util.HashMap;

public final class EvaluationPresenter extends JwsConfig {

    public EvaluationPresenter(EvaluationView view) {

        super(view);
    }

    /**
     * pageNo and filterType are sent as decimal strings, for example page 2 becomes "2".
     */
    public void loadCommentPage(int pageNo,int filterType,String masterId) {

        LogUtils.writeLogLine("http requestMasterCommentList ---" + masterId);

        HashMap params = new HashMap<String, String>();
        params.put("master_id", masterId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("filter_type", String.valueOf(filterType));
        String url = ApiClient.buildSignedUrl("/Evaluation/get_master_evaluation_info", params);

        // Each request gets its own callback, so every response keeps the filterType it was
        // requested with.
        EvaluationPageCallback callback = new EvaluationPageCallback(this,filterType);
        ApiClient.getWithSimpleCallback(url, callback);
    }

}
