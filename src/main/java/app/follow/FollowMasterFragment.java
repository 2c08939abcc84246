/*
 * Shows a paged list of followed masters for one channel, fed by a FollowListPresenter. On the
 * first view creation it shows the activity's tip dialog and requests the current page. A later
 * recreation rebinds the kept dataList instead of fetching. LoadMoreListener raises page and sets
 * pageLoading, then calls markRefreshTime. onDataLoaded stores the result, clears the dialog and
 * pageLoading, and toggles the empty view. Callbacks such as SayHelloCallback and
 * FollowResetCallback index dataList by row position.
 */
package app.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.model.MasterRelation;

import app.solraria.FollowTipsDialog;
import app.follow3.FollowListPresenter;
import app.follow3.FollowListView;
import app.following.FollowingAdapter;
import app.list.HomeFragment;
import app.util2.ScreenUtils;

import com.ev.live.R;
import com.ev.live.ui.follow.FollowActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class FollowMasterFragment extends HomeFragment implements FollowListView {
    public FollowTipsDialog tipsDialog;
    public FollowActivity activity;
    public FollowingAdapter adapter;
    /**
     * Null until the first non-null load. onViewCreated uses that to choose between fetching and
     * rebinding. After a load it refers to the adapter's own items list.
     */
    public ArrayList dataList;
    public boolean pageLoading = false;

    public XRecyclerView followList;

    public boolean hasMore = false;
    /**
     * Page number of the last loaded or requested page; starts at 1 and is sent to the presenter
     * on every request.
     */
    public int page = 1;
    public View emptyView;
    public String channelId = "0";
    public FollowListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a FollowActivity, otherwise this cast throws ClassCastException.
        activity = (FollowActivity) getActivity();
        // Arguments must be set with a "channel_id" entry before the fragment is created;
        // getArguments() returning null would throw here.
        channelId = getArguments().getString("channel_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_follow_layout, null);
        followList = (XRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.follow_empty_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        followList.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        followList.setLayoutManager(layoutManager);
        adapter = new FollowingAdapter(channelId);
        followList.setAdapter(adapter);

        adapter.listener = new FollowAdapterListener(FollowMasterFragment.this);

        presenter = new FollowListPresenter(FollowMasterFragment.this);

        // When the fragment instance outlives its view, dataList still holds the earlier rows, so
        // they are shown again without a network call.
        if (dataList == null) {
            activity.showTipDialog();
            presenter.loadPage(page, channelId);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.updateData(page, dataList);
        }
        followList.setPullRefreshEnabled(false);
        followList.setLoadingMoreEnabled(true);
        followList.setLoadingListener(new LoadMoreListener(FollowMasterFragment.this));


        followList.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footer = followList.getDefaultFootView();
        // Footer styling depends on the library's default footer layout: child 0 is a
        // SimpleViewSwitcher holding the progress indicator, and child 1 is the hint text. If
        // either check fails, the default footer is kept as is.
        if (footer == null) {
            return;
        }
        if (footer.getChildCount() > 1) {
            if (footer.getChildAt(1) instanceof TextView) {
                FontTextView textView = new FontTextView(activity);
                textView.setTypeFace("font_regular");
                textView.setTextColor(0xff746e8e);
                footer.setHintView(textView);

                footer.setLoadingHint("");
                footer.setNoMoreHint(" ");
                footer.setPadding(footer.getPaddingLeft(), ScreenUtils.dpToPx(10), footer.getPaddingRight(), ScreenUtils.dpToPx(10));

                SimpleViewSwitcher viewSwitcher = (SimpleViewSwitcher) footer.getChildAt(0);
                AVLoadingIndicatorView progressView = (AVLoadingIndicatorView) viewSwitcher.getChildAt(0);
                progressView.setIndicatorColor(activity.getResources().getColor(R.color.home_ball_indicator_color));
            }
        }
    }


    @Override
    public void markRefreshTime() {
        // The presenter only exists after onViewCreated, so a refresh before that does nothing.
        if (presenter != null) {
            presenter.loadPage(page, channelId);
        }
    }

    @Override
    public void onDataLoaded(List<MasterRelation> datas, String helloText, int page, boolean hasMore) {
        activity.dismissTipDialog();
        // A null list leaves page, hasMore, pageLoading and the views as they were; only the
        // dialog is dismissed.
        if (datas == null) {
            return;
        }
        activity.helloText = helloText;
        // An empty result hides the list and shows the empty view. Otherwise the adapter receives
        // the rows together with their page number.
        if (datas.size() > 0) {
            followList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.updateData(page, datas);
        } else {
            followList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        dataList = adapter.items;

        // The page number comes from the result, overwriting the value LoadMoreListener set before
        // the request.
        this.page = page;
        this.hasMore = hasMore;
        // With more pages left, setNoMore(false) keeps loading on. With none and a non-empty page,
        // the footer switches to its no-more state. An empty final result leaves the footer
        // unchanged.
        if (hasMore) {
            followList.setNoMore(!hasMore);
        } else if (datas.size() > 0) {
            followList.setNoMore(true);
        }

        // Clearing the flag lets LoadMoreListener start the next page request.
        if (pageLoading) {
            pageLoading = false;
        }
    }

    @Override
    public void onError() {
        // A failure only dismisses the tip dialog; the list keeps its current rows.
        activity.dismissTipDialog();
    }
}
