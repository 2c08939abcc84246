/*
 * Shows paged moment notices, with pull-to-refresh and load-more, in an XRecyclerView.
 * markRefreshTime requests the current page only for a logged-in session, choosing the master or
 * user endpoint by session mode. PostCommentCallback posts the response into the view model's live
 * data. onViewCreated builds the adapter with type, triggers the first request and routes live
 * data updates to an ObserverDispatch.
 */
package com.ev.live.ui.chattab.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.remote.PostCommentCallback;
import app.list.HomeFragment;
import app.notice.NoticeList;
import app.observer.ObserverDispatch;
import app.util5.ApiClient;
import app.viewmodel4.ItemInfoViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import appcontext.AppContextHolder;
import postcomment.PostCommentAdapter;

import java.util.HashMap;

public class PostCommentFragment extends HomeFragment {

    public static final int DEFAULT_TYPE = 0;

    public BaseActivity activity;
    public XRecyclerView recyclerView3;
    public PostCommentAdapter adapter;
    public View emptyView;

    /**
     * Passed to PostCommentAdapter in onViewCreated; only the constructors set it.
     */
    public int type;

    public ItemInfoViewModel viewModel;

    @Override
    public final boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public final boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView3;
    }

    @Override
    public final HashMap<Integer, Integer> createSpanMap() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 2);
        return hashMap;
    }



    /**
     * The framework recreates fragments through this no-argument constructor, which leaves type at
     * 0.
     */
    public PostCommentFragment() {
        this.type = 0;
    }

    public PostCommentFragment(int type) {
        this.type = 1;
    }

    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();
        // Read after the base call returns, so the page sent is whatever HomeFragment leaves in
        // pageNumber.
        int pageNumber = this.pageNumber;
        MutableLiveData<NoticeList> liveData = viewModel.liveData;

        // With no logged-in session no request is made, so nothing arrives through the live data.
        if(SessionHelper.isLoggedIn()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pageNo", "" + pageNumber);

            final String path;
            // Master mode sends master_id to the master path; otherwise user_id goes to the user
            // path. Example: page 2 in user mode sends pageNo=2 and user_id to
            // /Moments/user_moments_notices.
            if(SessionHelper.isMasterMode()) {
                params.put("master_id", AppContextHolder.getMasterId());

                path = "/master/Moments/master_moments_notices";
            } else {
                params.put("user_id", SessionHelper.getUserId());

                path = "/Moments/user_moments_notices";
            }

            final String url = ApiClient.buildSignedUrl(path, params);

            ApiClient.getWithSimpleCallback(url, new PostCommentCallback(liveData));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// 必须调用父类方法

        ViewModelProvider vmp = new ViewModelProvider(this);
        // The view model is scoped to this fragment, so it survives configuration changes together
        // with it.
        viewModel = vmp.get(ItemInfoViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.post_comment_fragment, null);

        recyclerView3 = (XRecyclerView)contentView.findViewById(R.id.comment_recycler_view);
        emptyView = contentView.findViewById(R.id.comment_empty_layout);

        return contentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        adapter = new PostCommentAdapter(activity, type);
        recyclerView3.setAdapter(adapter);
        // The first request is made only after the adapter is attached, so the first response has
        // a list to fill.
        markRefreshTime();
        activity.showTipDialog();

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.liveData.observe(getViewLifecycleOwner(), new ObserverDispatch(this, 12));

    }




}
