/*
 * Base fragment for lazily refreshed tabs. A subclass supplies recyclerView, and onViewCreated
 * builds a VisibleItemTracker, a LoadHandler and a scroll listener around it. When the tab resumes
 * or is marked visible with no refresh pending, the tracker's item list is emptied and the visible
 * items are checked again. A LoadHandler message whose what is 1000 does the same and then clears
 * refreshPending. The remaining hooks are left empty for subclasses to override.
 */
package app.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.live.fragments.BaseLiveFragment;
import app.live.util.LogUtils;

import tracking.VisibleItemTracker;

public class LazyLoadFragment extends BaseLiveFragment {

    public XRecyclerView recyclerView;
    public VisibleItemTracker dataAdapter;
    public boolean userVisible;
    /**
     * While this is true, resume and visibility changes skip the reset; within this class, only
     * the handler's 1000 message clears it.
     */
    public boolean refreshPending;
    public LoadHandler refreshHandler;

    public static final class LoadHandler extends Handler {
        /**
         * Weak references let the fragment and tracker be collected while messages are still
         * queued; a cleared reference turns the message into a no-op.
         */
        public WeakReference<LazyLoadFragment> fragmentRef;
        public WeakReference<VisibleItemTracker> adapterRef;

        public LoadHandler(VisibleItemTracker adapter, LazyLoadFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1000
                    && adapterRef != null && adapterRef.get() != null
                    && fragmentRef != null && fragmentRef.get() != null) {
                VisibleItemTracker adapter = adapterRef.get();
                // A null item list is replaced with an empty one, so checkVisibleItems always
                // starts from nothing.
                if (adapter.items != null) {
                    adapter.items.clear();
                } else {
                    adapter.items = new ArrayList<>();
                }
                adapterRef.get().checkVisibleItems();
                fragmentRef.get().refreshPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (userVisible && dataAdapter != null && !refreshPending) {
            if (dataAdapter.items != null) {
                dataAdapter.items.clear();
            } else {
                dataAdapter.items = new ArrayList<>();
            }
            dataAdapter.checkVisibleItems();
        }
        LogUtils.writeLogLine("refresh, tab fragment, onResume ");
    }

    public void onRefreshRequested() {
    }

    public void onScrollToTop() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView must be assigned before this runs, because both the tracker and the scroll
        // listener are built on it.
        dataAdapter = new VisibleItemTracker(this, recyclerView);
        refreshHandler = new LoadHandler(dataAdapter, this);
        recyclerView.addOnScrollListener(new TabScrollListener(this));
    }

    public void onPageScrolled(int state) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && dataAdapter != null && !refreshPending) {
            if (dataAdapter.items != null) {
                dataAdapter.items.clear();
            } else {
                dataAdapter.items = new ArrayList<>();
            }
            dataAdapter.checkVisibleItems();
        }
        LogUtils.writeLogLine("refresh, tab fragment, setUserVisibleHint, visible = " + isVisibleToUser
                + " pending = " + refreshPending + " " + this);
    }

    public void onPageSelected(int position) {
    }
}
