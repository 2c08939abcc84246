/*
 * Astrologer search screen: SearchUiHelper owns the views and calls performSearch on every edit
 * and on the keyboard search action. performSearch first looks in the ReportViewModel's
 * groupedItems for a group whose key is contained in the query and filters it by name; otherwise
 * it sends a filter_master_list request whose callback gets the model's liveData and the query.
 * Queries already sent are remembered in viewModel.items so they are not requested again. The last
 * query is logged as an analytics event when the activity is destroyed.
 */
package com.ev.live.ui.search;

import app.util.MapUtil;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.ItemList;

import app.dispatch.Dispatcher;
import app.live.master.MasterListCallback;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import cymetec.ConsultantInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import report.viewmodel.ReportViewModel;

public class SearchActivity extends BaseActivity {

    public static final int defaultIndex = 0;

    /**
     * Updated on every performSearch call, including short, empty or null input; onDestroy logs it
     * only when non-empty.
     */
    public String lastQuery = "";

    public SearchUiHelper uiHelper;

    public ReportViewModel viewModel;

    // Life cycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(this, true);

        setContentView(R.layout.search_activity);

        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);

        View rootView = findViewById(R.id.search_root_view);
        uiHelper = new SearchUiHelper(this, rootView);
        getLifecycle().addObserver(uiHelper);

        viewModel.liveData.observe(this, new Dispatcher(this, 16));
    }

    @Override
    public final void onDestroy() {
        if (!TextUtils.isEmpty(lastQuery)) {
            Bundle args = new Bundle();
            args.putString("note", lastQuery);
            Analytics.logEvent(args, "search_u_search_success_click2", true);
        }

        super.onDestroy();
    }

    /**
     * Case-insensitive substring test that removes spaces on both sides; e.g. value "Ram Das" and
     * query "das" give "ramdas".contains("das") = true. A null argument returns false, and an
     * empty query matches any non-null value.
     */
    public static boolean matchesQuery(String value, String query) {
        if (value == null || query == null) {
            return false;
        }

        String valueStr = value.toLowerCase().replace(" ", "");
        String queryStr = query.toLowerCase().replace(" ", "");
        return valueStr.contains(queryStr);
    }

    /**
     * Keeps, in order, the ConsultantInfo entries whose name contains the query; null names are
     * skipped, a null or empty list yields an empty result, and a non-ConsultantInfo element
     * throws ClassCastException.
     */
    public static ArrayList filterByName(String query, List list) {
        ArrayList newList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                ConsultantInfo info = (ConsultantInfo)iterator.next();
                String nameValue = info.name;
                if (nameValue != null) {
                    if (matchesQuery(nameValue, query)) {
                        newList.add(info);
                    }
                }
            }
        }

        return newList;
    }

    /**
     * Casts each element to ConsultantInfo into a new list; the argument must be non-null, and any
     * other element type throws ClassCastException.
     */
    public static ArrayList toAstrologerList(ArrayList baseDtoList) {
        ArrayList newList = new ArrayList();
        if (baseDtoList.size() > 0) {
            Iterator iterator = baseDtoList.iterator();
            while (iterator.hasNext()) {
                BaseDto dto = (BaseDto)iterator.next();
                ConsultantInfo astrologer = (ConsultantInfo)dto;
                newList.add(astrologer);
            }
        }

        return newList;
    }

    public final void performSearch(String query) {
        // Null, empty or fewer than 3 characters shows the idle view instead of searching.
        if (!TextUtils.isEmpty(query) && query.length() >= 3) {
            ArrayList resultList = null;

            // 先从缓存中找找，看看有没有结果

            Set<String> keySet = viewModel.groupedItems.keySet();
            if (keySet.size() > 0) {
                for (String key : keySet) {
                    // Arguments are (query, key): the test is whether the query contains the
                    // stored key, so key "ram" serves query "Ram Das", whose group is then
                    // narrowed by name.
                    if (matchesQuery(query, key)) {
                        resultList = filterByName(query, (List)viewModel.groupedItems.get(key));
                        break;
                    }
                }
            }

            // 如果缓存中没有，则到网络上查询
            if (resultList == null) {
                // 判断缓存里有没有
                boolean hasCache = false;
                // Any earlier sent query contained in this one counts as cached, so no request is
                // made, though the view still switches to loading.
                if (viewModel.items.size() > 0) {
                    for (Object key : viewModel.items) {
                        if (matchesQuery(query, (String)key)) {
                            hasCache = true;
                            break;
                        }
                    }
                }

                if (!hasCache) {
                    ArrayList queryItems = viewModel.items;
                    queryItems.add(query);
                    queryItems.add(query);

                    // 发起到网络上的请求
                    MutableLiveData<ItemList> liveData = viewModel.liveData;
                    HashMap params = MapUtil.mapOf("search_name", query, "filter_category", "1");
                    params.put("sort_rule", "1");
                    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/filter_master_list", params), new MasterListCallback(liveData, query));
                }

                // show loading view
                uiHelper.showState(2);
            } else {
                // 如果过滤数组有内容，则表示有结果，显示
                if (resultList.size() != 0) {
                    // A found group ends the search here: a non-empty filter shows the results, an
                    // empty one the no-results view, and no request is sent.
                    uiHelper.showResults(resultList);
                } else {
                    uiHelper.showState(3); // show no results view
                }
            }
        } else {
            uiHelper.showState(1); // show search idle view
        }

        lastQuery = query;
    }
}
