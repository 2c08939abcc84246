package master.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.master.home2.MasterHomeFragment;

import com.ev.live.master.home.widget.MasterMsgView;

public final class MasterScrollListener extends RecyclerView.OnScrollListener {

    public final MasterMsgView msgView;
    public final LinearLayoutManager layoutManager;

    public MasterScrollListener(MasterMsgView msgView, LinearLayoutManager layoutManager) {
        this.msgView = msgView;
        this.layoutManager = layoutManager;
    }

    /**
     * On every scroll state change, passes the value from layoutManager.findFirstVisibleItemPosition() to the fragment's top
     * bar. Nothing is passed once masterFragment is null.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        MasterHomeFragment homeFragment = msgView.masterFragment;
        if (homeFragment != null) {
            homeFragment.applyTopBarState(firstVisible);
        }
    }
}
