/*
 * Builds and drives the search screen's views for SearchActivity: a text box, back and clear
 * buttons, three shortcut options, and idle, loading, empty or error, and result panels chosen by
 * showState codes. Typing goes through SearchTextWatcher to activity.performSearch on every
 * change, and the keyboard search action runs the same search after a minimum-length check. The
 * activity answers through showResults or showState. Clicks route through one onClick by view id,
 * and the lifecycle hooks it registers are all empty.
 */
package com.ev.live.ui.search;

import app.util2.AppUtils;
import app.util2.ToastUtil;

import app.ui.GridItemDecoration;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.template.activity.HomeHistoryActivity;
import com.ev.live.ui.login.master.MasterPwLoginActivity;
import com.ev.live.ui.order.OrderListActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import appcontext.AppContextHolder;
import options.DefaultOptions;

import java.util.ArrayList;
import java.util.HashMap;

import master.MasterBriefAdapter;

import support.DialogHelper;

public class SearchUiHelper implements DefaultLifecycleObserver, View.OnClickListener, TextView.OnEditorActionListener {

    public SearchActivity activity;
    public View rootView;

    public View clearButton;

    public EditText searchEditText;

    public View idleLayout;

    public View loadingView;

    public View emptyLayout;
    public ImageView emptyImageView;
    public TextView emptyTextView;

    public View resultView;

    /**
     * Grid adapter whose items list is refilled in place by showResults.
     */
    public MasterBriefAdapter resultAdapter;

    /**
     * Picks the results panel (4) for a non-empty list or the empty panel (3) otherwise, then
     * copies the list into the adapter's items, creating that list on first use, and redraws; the
     * argument must be non-null.
     */
    public final void showResults(ArrayList resultList) {
        if (resultList.size() > 0) {
            this.showState(4);
        } else {
            this.showState(3);
        }

        MasterBriefAdapter adapter = resultAdapter;
        if (adapter.items == null) {
            adapter.items = new ArrayList();
        } else {
            adapter.items.clear();
        }

        adapter.items.addAll(resultList);
        adapter.notifyDataSetChanged();
    }

    public SearchUiHelper(SearchActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        // text box & buttons
        searchEditText = (EditText)rootView.findViewById(R.id.search_text_et);
        searchEditText.addTextChangedListener(new SearchTextWatcher());

        rootView.findViewById(R.id.search_back_iv).setOnClickListener(this);

        clearButton = rootView.findViewById(R.id.search_text_clear_iv);
        clearButton.setOnClickListener(this);

        searchEditText.setOnEditorActionListener(this);

        // idle view
        idleLayout = rootView.findViewById(R.id.search_idle_layout);
        setupOption(R.id.search_option_1, R.drawable.search_other_history, R.string.search_connected_astrologers);
        setupOption(R.id.search_option_2, R.drawable.search_other_order, R.string.search_order_history);
        setupOption(R.id.search_option_3, R.drawable.search_other_service, R.string.title_customer_service);

        // loading view
        loadingView = rootView.findViewById(R.id.search_loading_view);

        // empty view
        emptyLayout = rootView.findViewById(R.id.search_empty_layout);
        // resultView and the XRecyclerView below are the same view, looked up by the same id.
        resultView = rootView.findViewById(R.id.search_result_recycler_view);

        emptyTextView = (TextView)rootView.findViewById(R.id.empty_tv);
        emptyImageView = (ImageView)rootView.findViewById(R.id.empty_img_view);
        // The empty panel starts with its image hidden, so the no-results state shows text only.
        emptyImageView.setVisibility(View.GONE);

        // result view
        XRecyclerView resultRecyclerView = (XRecyclerView)rootView.findViewById(R.id.search_result_recycler_view);

        // Two-column grid; the span map {1: 1} is passed to XRecyclerView, and pull-to-refresh and
        // load-more are off, so the list shows only what showResults supplies.
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), spanCount);

        HashMap<Integer, Integer> spanMap = new HashMap<>();
        spanMap.put(1, 1);
        resultRecyclerView.setPullRefreshEnabled(false);
        resultRecyclerView.setLoadingMoreEnabled(false);
        resultRecyclerView.setSpanMap(spanMap);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultAdapter = new MasterBriefAdapter();
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.addItemDecoration(new GridItemDecoration());

        // Start in the idle panel until the first search.
        showState(1);
    }

    /**
     * group2 is the option's container id, group1 its drawable and group3 its string; the
     * container, not the inner views, receives the click.
     */
    public final void setupOption(int group2, int group1, int group3) {
        View view = rootView.findViewById(group2);
        view.setOnClickListener(this);

        ImageView imageView = (ImageView)view.findViewById(R.id.search_option_image_view);
        TextView textView = (TextView)view.findViewById(R.id.search_option_tv);

        imageView.setImageResource(group1);
        textView.setText(group3);
    }

    /**
     * 1 idle, 2 loading, 3 no results, 5 network error (same empty panel with other text and
     * image), 4 results; each branch sets all four panels so exactly one is visible, and any other
     * code changes nothing.
     */
    public final void showState(int state) {
        if (state == 1) {
            idleLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            idleLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.INVISIBLE);
        } else if (state == 3 || state == 5) {
            idleLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.INVISIBLE);

            if (state == 3) {
                emptyTextView.setText(R.string.search_no_result_tips);
            } else {
                emptyImageView.setImageResource(R.drawable.network_error);
                emptyTextView.setText(R.string.network_error_txt_tips);
            }
        } else if (state == 4) {
            idleLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.search_back_iv) {
            activity.finish();
        } else if (viewId == R.id.search_text_clear_iv) {
            // Clearing the text triggers SearchTextWatcher, so performSearch("") returns the
            // screen to the idle panel.
            searchEditText.setText("");
        } else if (viewId == R.id.search_option_1) {
            // Opens connection history only when AppUtils.isFastClick() and
            // AppContextHolder.isContextReady(activity) both return false, then logs the click
            // event.
            if (!AppUtils.isFastClick() && !AppContextHolder.isContextReady(activity)) {
                Context context = activity;
                Intent intent = new Intent(context, HomeHistoryActivity.class);
                intent.putExtra("title", "");
                context.startActivity(intent);

                Analytics.logEvent(null, "search_u_connected_ast_click", true);
            }
        } else if (viewId == R.id.search_option_2) {
            if (!AppUtils.isFastClick() && !AppContextHolder.isContextReady(activity)) {
                Intent intent = new Intent(activity, OrderListActivity.class);
                activity.startActivity(intent);

                Analytics.logEvent(null, "search_u_order_history_click", true);
            }
        } else if (viewId == R.id.search_option_3) {
            // A rapid repeat click is ignored; otherwise DialogHelper shows dialog type 1 for the
            // customer-service option.
            if (AppUtils.isFastClick()) {
                return;
            }

            DialogHelper.showDialog(activity, 1, "", null);
        }
    }

    // 键盘搜索动作
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled; input under 3 characters gets a toast and the
        // keyboard stays open.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = searchEditText.getText().toString();
            if (text.length() < 3) {
                ToastUtil.showToast(R.string.search_word_too_short_tips);
            } else {
                // A fixed phrase, compared ignoring case and spaces, is not searched: it shows the
                // user name when logged in, opens MasterPwLoginActivity when
                // DefaultOptions.isEnabled(), and otherwise shows a toast.
                if ("IloveGuruji".equalsIgnoreCase(text.replace(" ", ""))) {
                    if (SessionHelper.isLoggedIn()) {
                        ToastUtil.showToast("Your user name is : " + SessionHelper.getUserName());
                    } else if (DefaultOptions.isEnabled()) {
                        Context context = activity;
                        Intent intent = new Intent(context, MasterPwLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast("Guruji love you too.");
                    }
                } else {
                    // The watcher has already searched this text, so this repeat finds it among
                    // the model's sent queries or groups and sends no new request.
                    activity.performSearch(text);
                }

                // "input_method" is Context.INPUT_METHOD_SERVICE and flag 2 is
                // InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden after any accepted
                // search.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 2);
                }
            }
        }

        // Returning false leaves the action to the default handling as well.
        return false;
    }

    // 输入框文本变化
    public final class SearchTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable s) {
            String text = s.toString();

            // Runs on every edit, so each change to 3 or more characters may start a request
            // unless an earlier sent query is contained in it.
            activity.performSearch(text);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * These lifecycle hooks are empty, so observing the activity's lifecycle triggers nothing
     * here.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

    }
}
