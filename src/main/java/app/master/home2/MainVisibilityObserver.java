/*
 * Shows the main screen's guidance point when a page-state Boolean turns true, then marks the page
 * state as not finished.
 */
package app.master.home2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import live.state.PageStateViewModel;

public final class MainVisibilityObserver implements Observer {
    public final MasterMineFragment fragment;
    public final PageStateViewModel viewModel;

    public MainVisibilityObserver(MasterMineFragment masterMineFragment, PageStateViewModel pageStateViewModel) {
        this.fragment = masterMineFragment;
        this.viewModel = pageStateViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        MasterMineFragment masterMineFragment = this.fragment;
        PageStateViewModel pageStateViewModel = this.viewModel;
        Boolean bool = (Boolean) obj;
        int i = MasterMineFragment.DEFAULT_VALUE;
        masterMineFragment.getClass();
        // Only true acts, and false does not hide the point again. The view is looked up only when
        // the fragment's activity is a MainActivity.
        if (bool.booleanValue()) {
            BaseActivity baseActivity = masterMineFragment.activity;
            if (baseActivity instanceof MainActivity) {
                View view = ((MainActivity) baseActivity).guidanceQaPoint;
                if (view != null) {
                    view.setVisibility(0);
                    // finished is reset only when the point was actually shown.
                    pageStateViewModel.finished.setValue(Boolean.FALSE);
                }
            }
        }
    }
}
