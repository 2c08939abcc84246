/*
 * Loads the next page of a template tab when its list reaches the end.
 */
package app.history;

import androidx.fragment.app.Fragment;

import astrology.data.AstrologyRepository;

import com.ev.live.template.fragment.TemplateTabFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cymetec.ConsultHomeData;

import livedata.LiveDataHolder;

public final class TemplateTabLoadMoreListener implements XRecyclerView.LoadingListener {
    public final TemplateTabFragment fragment;

    public TemplateTabLoadMoreListener(TemplateTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        TemplateTabFragment fragment = this.fragment;
        ConsultHomeData masterAdapter = fragment.masterAdapter;
        // A page is requested only if there is more data and, when the parent is a HomeFragment,
        // that parent is not already loading. The parent's flag is then set to block another
        // request.
        if (masterAdapter != null && masterAdapter.hasMore && (fragment.getParentFragment() instanceof HomeFragment ? !((HomeFragment) fragment.getParentFragment()).loading : true)) {
            Fragment host = this.fragment;
            if (host.getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) host.getParentFragment()).loading = true;
            }
            TemplateTabFragment tabFragment = this.fragment;
            // The page number goes up before the request, which asks for that page into
            // LiveDataHolder.detail.
            tabFragment.pageNumber++;
            tabFragment.recyclerView.getDefaultFootView().setState(0);
            TemplateTabFragment reloadFragment = this.fragment;
            AstrologyRepository.getInstance().loadTemplateList(reloadFragment.pageNumber, LiveDataHolder.detail);
        }
    }
}
