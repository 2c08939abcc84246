package live.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * App-wide flags set by pushes and read by the master's mine page: loading is the online-reward
 * push (the bonus is fetched again), finished the Q&A notice push (the guidance dot shows). The
 * page sets each back to false once handled.
 */
public final class PageStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> onlineRewardLive = loading;
    public final MutableLiveData<Boolean> finished = new MutableLiveData<>();
    public final MutableLiveData<Boolean> qaNoticeLive = finished;
}
