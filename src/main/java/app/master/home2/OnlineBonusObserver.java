/*
 * Reacts to the page-state loading flag. Each time the flag turns true while the online-bonus
 * widget exists, the bonus data is requested again for that widget's model.
 */
package app.master.home2;

import androidx.lifecycle.Observer;

import com.ev.live.master.home.widget.onlinebonus.MasterOnlineBonusView;

import live.state.PageStateViewModel;

public final class OnlineBonusObserver implements Observer {
    public final MasterMineFragment fragment;
    public final PageStateViewModel viewModel;

    public OnlineBonusObserver(MasterMineFragment fragment, PageStateViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean it = (Boolean) obj;
        if (it != null) {
            if (it.booleanValue()) {
                MasterOnlineBonusView masterOnlineBonusView = this.fragment.onlineBonusView;
                if (masterOnlineBonusView != null) {
                    MasterRequests.requestOnlineBonus(masterOnlineBonusView.viewModel.bonusData, false);
                    // Resetting the flag to false lets the next true act as a new trigger. If the
                    // widget is null, the flag stays true.
                    this.viewModel.loading.setValue(Boolean.FALSE);
                }
            }
        }
    }
}
