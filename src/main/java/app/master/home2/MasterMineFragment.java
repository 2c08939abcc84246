/*
 * Runs the master's own home tab. It inflates the dashboard widgets, shares an activity-scoped
 * RoomViewModel with them, and fetches the mine-details data for that model's leaveResult. Chat
 * messages arrive through MessageSender, which the fragment joins in onCreate and leaves in
 * onDestroy; qualifying ones are pushed to the front of the model's messages list for the
 * missed-chat widget. Data loads when the view is created, on pull-to-refresh, when the tab
 * becomes visible, and on resume if the last visibility hint left a refresh pending.
 */
package app.master.home2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.model.HomePageData;

import app.chat2.MessageSender;
import app.live.callback2.CallbackDispatcher;
import app.live.fragments.BaseLiveFragment;
import app.live.util.LogUtils;
import app.prefs.HooahPrefs;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import appcontext.AppContextHolder;
import live.state.PageStateViewModel;
import text.StringUtils;
import notice.TagInfo;
import prefs.PreferenceStore;
import viewmodel2.RoomViewModel;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelView;
import com.ev.live.master.home.widget.MasterMissChatView;
import com.ev.live.master.home.widget.MasterNoticeView;
import com.ev.live.master.home.widget.MasterOrderView;
import com.ev.live.master.home.widget.MasterRateView;
import com.ev.live.master.home.widget.MasterVoiceRankingView;
import com.ev.live.master.home.widget.onlinebonus.MasterOnlineBonusView;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MasterMineFragment extends BaseLiveFragment implements MessageSender.MessageListener {
    public static final int DEFAULT_VALUE = 0;
    public BaseActivity activity;
    public MasterMissChatView missChatView;
    public MasterOrderView orderView;
    public MasterRateView rateView;
    public MasterVoiceRankingView voiceRankingView;
    public MasterNoticeView noticeView;
    public MasterLabelView labelView;
    public MasterOnlineBonusView onlineBonusView;
    public SwipeRefreshLayout swipeLayout;
    public RoomViewModel viewModel;
    public View rootView;
    /**
     * True only after a visibility hint found the tab visible with its content on screen; onResume
     * reloads while it is set.
     */
    public boolean pendingRefresh = false;

    /**
     * Decides per element type whether a message counts as missed. Text (type 1) counts unless it
     * contains the system marker. Image (3) and voice (4) count, with placeholder preview text.
     * Any other type is ignored.
     */
    @Override
    public final void onMessage(V2TIMMessage message) {
        boolean showInMissList;
        String content;
        switch (message.getElemType()) {
            case 1:
                String text = message.getTextElem().getText();
                showInMissList = !text.contains("##system##");
                content = text;
                break;
            case 3:
                showInMissList = true;
                content = "[Image]";
                break;
            case 4:
                showInMissList = true;
                content = "[Voice]";
                break;
            default:
                showInMissList = false;
                content = "";
                break;
        }
        if (showInMissList) {
            String sender = message.getSender();
            // Messages from the user currently chatting in MainActivity are not listed as missed
            boolean isCurrentChat = !TextUtils.isEmpty(MainActivity.lastAction) && MainActivity.lastAction.equals(sender);
            // The second test drops the logged-in user's own messages by comparing the sender with
            // SessionHelper's user id.
            if (!isCurrentChat && !message.getSender().equals(com.bumptech.glide.manager.SessionHelper.getUserId())) {
                String name = message.getNickName();
                // The background task gets the nickname and preview content. It is skipped when
                // the nickname is empty or the activity is no longer alive, but the list update
                // below still runs.
                if (!TextUtils.isEmpty(name) && AppUtils.isActivityAlive(activity)) {
                    BackgroundExecutor.getInstance().execute(new MessageSenderTask(this, name, content, message));
                }
                TagInfo tagInfo = new TagInfo();
                tagInfo.type = 1;
                tagInfo.tag = message.getSender();
                tagInfo.label = message.getNickName();
                tagInfo.extra = LogUtils.buildUserHeadUrl(message.getSender());
                StringUtils.logInfo(new StringBuilder("live invite, miss msg name = "), tagInfo.label);
                // Uses a fresh list when the LiveData holds none; otherwise the existing list
                // object is changed in place.
                List<TagInfo> messages = (viewModel.messages == null || viewModel.messages.getValue() == null) ? null : viewModel.messages.getValue();
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                // contains relies on TagInfo's equality to skip repeats; new entries go to index 0
                // so the latest sender is listed first.
                if (!messages.contains(tagInfo)) {
                    messages.add(0, tagInfo);
                }
                // setValue is called even when the list object is unchanged, and LiveData still
                // notifies the messages observers.
                viewModel.messages.setValue(messages);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // addIfAbsent keeps this instance from being registered more than once; the matching
        // remove is in onDestroy, so MessageSender stops calling a destroyed fragment.
        MessageSender.getInstance().listeners.addIfAbsent(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. The view model must be fetched before the widgets
        // that take it are wired.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.master_mine_fragment, null);
        // Scoped to the activity, so the missed-chat and online-bonus widgets and this fragment
        // all see the same model instance.
        viewModel = new ViewModelProvider(activity).get(RoomViewModel.class);
        missChatView = rootView.findViewById(R.id.master_miss_chat_view);
        missChatView.setHomeVm(viewModel);
        orderView = rootView.findViewById(R.id.master_order_view);
        rateView = rootView.findViewById(R.id.master_rate_view);
        voiceRankingView = rootView.findViewById(R.id.master_voice_ranking_view);
        noticeView = rootView.findViewById(R.id.master_notice_view);
        labelView = rootView.findViewById(R.id.master_label_view);
        onlineBonusView = rootView.findViewById(R.id.master_online_bonus_view);
        // The online-bonus widget receives both the model and this fragment.
        onlineBonusView.setVmAndFragment(viewModel, this);
        swipeLayout = rootView.findViewById(R.id.master_fragment_swipe_layout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same load as the initial one.
                loadData();
            }
        });
        return rootView;
    }

    @Override
    public final void onDestroy() {
        MessageSender.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final boolean isContentVisible() {
        // A root view that is not attached to a window has no window token, so it fails this check
        // even when its visibility is VISIBLE.
        return isAdded() && !isHidden() && rootView != null && rootView.getWindowToken() != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingRefresh) {
            loadData();
        }
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and added again with the next view.
        viewModel.leaveResult.observe(getViewLifecycleOwner(), new ResultObserver(this, 0));
        viewModel.messages.observe(getViewLifecycleOwner(), new LiveEventObserver(this, 0));
        viewModel.joinResult.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 1));
        // Obtained from AppContextHolder's store owner rather than from the activity, so this
        // page-state model is not scoped to this screen.
        final PageStateViewModel pageStateViewModel = new ViewModelProvider(AppContextHolder.viewModelStoreOwner).get(PageStateViewModel.class);
        pageStateViewModel.loading.observe(getViewLifecycleOwner(), new OnlineBonusObserver(this, pageStateViewModel));
        pageStateViewModel.finished.observe(getViewLifecycleOwner(), new MainVisibilityObserver(this, pageStateViewModel));
        // Runs only after every observer above is attached.
        loadData();
    }

    /**
     * Only acts when hosted by MainActivity; otherwise it just turns on the refresh spinner. The
     * stored check times are read and negative values are clamped to 0. Each time is sent only
     * when positive: a missed-call time of 0 omits missed_time, while 1700 sends "1700".
     */
    public final void loadData() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
        if (activity instanceof MainActivity) {
            long getMisscall = PrefsHelper.getLong("sp_check_miss_call_time_key");
            long getMoment = PrefsHelper.getLong("sp_check_moments_time_key");
            PreferenceStore instance = HooahPrefs.getInstance();
            String key = "sp_check_remedy_time_master";
            SharedPreferences preferences;
            long remedyTime;
            // The remedy time falls back to 0 when the store has no SharedPreferences.
            if (!TextUtils.isEmpty(key) && (preferences = instance.getPreferences()) != null) {
                remedyTime = preferences.getLong(key, 0);
            } else {
                remedyTime = 0;
            }
            long getRemedy = Math.max(remedyTime, 0);
            if (getMisscall < 0) {
                getMisscall = 0;
            }
            if (getMoment < 0) {
                getMoment = 0;
            }
            MutableLiveData<HomePageData> leaveResult = viewModel.leaveResult;
            HashMap params = new HashMap();
            if (getMisscall > 0) {
                params.put("missed_time", String.valueOf(getMisscall));
            }
            if (getMoment > 0) {
                params.put("view_moments_time", String.valueOf(getMoment));
            }
            if (getRemedy > 0) {
                params.put("remedy_order_time", String.valueOf(getRemedy));
            }
            // When SessionHelper.isLoggedIn() is false, no request is made and error -1 is posted to leaveResult.
            if (!com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                MasterRequests.postError(-1, leaveResult, "");
                return;
            }
            // master_id is added only after the login check has passed.
            params.put("master_id", String.valueOf(com.bumptech.glide.manager.SessionHelper.getMasterId()));
            // The URL is signed over all collected params. MasterDetailCallback is given
            // leaveResult for the outcome, which ResultObserver watches.
            ApiClient.getWithCallback(ApiClient.buildSignedUrl("/Master/Astrology/master_mine_details", params), false, new MasterDetailCallback(leaveResult));
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || !isContentVisible()) {
            pendingRefresh = false;
        } else {
            pendingRefresh = true;
            loadData();
        }
    }
}
