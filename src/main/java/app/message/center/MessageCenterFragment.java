/*
 * The message tab, which lists the user's friendship conversations a page at a time and shows the
 * login, empty or list view to match the session. Pages are requested through ApiClient with a
 * ChatListCallback that writes into listViewModel.liveData, which LiveDataDispatcher observes. An
 * incoming IM message from MessageSender reloads at once if the tab is visible; otherwise it sets
 * pendingRefresh, and setUserVisibleHint reloads later once ready is true. Login changes arrive
 * through a Dispatcher observing AppContextHolder's loginState.
 */
package app.message.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import appcontext.AppContextHolder;
import app.actions.ExecutorTask;
import app.actions.ResetLoadTask;
import app.chat2.MessageSender;
import app.chat.remote.ChatListCallback;
import app.viewmodel4.ItemDataViewModel;
import app.dispatch.Dispatcher;
import app.list.HomeFragment;
import app.live.fragments.LiveDataDispatcher;
import app.util5.ApiClient;
import app.notice.BadgeGroup;
import app.util2.BackgroundExecutor;
import app.viewmodel3.BooleanViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMMessage;

import message.center.MessageCenterAdapter;

import java.util.HashMap;

import user.info.UserCoreInfo;

// 消息tab
public class MessageCenterFragment extends HomeFragment implements View.OnClickListener, MessageSender.MessageListener {

    /**
     * Pages are 1-based: each reload sets pageNumber to FIRST_PAGE + 1, which is 1.
     */
    public static final int FIRST_PAGE = 0;

    public XRecyclerView contactsList;
    public View emptyView;
    public View loginView;
    public ItemDataViewModel listViewModel;
    public MessageCenterAdapter adapter;
    public MainActivity activity;
    public BooleanViewModel messageViewModel;
    /**
     * Set when a message arrives while the tab is hidden, and cleared once a reload is started.
     */
    public boolean pendingRefresh = false;
    /**
     * Copied from messageViewModel.isLoading, with null counted as false.
     */
    public boolean ready;
    public boolean userVisible;

    public final void resetAndLoad() {
        // pageNumber is set before the task is queued, so any load that reads it afterwards starts
        // at page 1.
        pageNumber = FIRST_PAGE + 1;
        BackgroundExecutor.getInstance().execute(new ResetLoadTask(this, 6));
    }

    public final void loadFriendshipList() {
        // The page is captured now and handed to ChatListCallback, so the reply is matched to the
        // page requested even if pageNumber changes meanwhile.
        int requestedPage = pageNumber;
        MutableLiveData<BadgeGroup> liveData = listViewModel.liveData;
        // Nothing is requested unless SessionHelper.isLoggedIn() is true.
        if (SessionHelper.isLoggedIn()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", String.valueOf(SessionHelper.getUserId()));
            // Appending to an empty string turns the page number into its decimal text, so 1
            // becomes "1".
            params.put("pageNo", "" + requestedPage);
            String url = ApiClient.buildSignedUrl("/Qmessage/get_user_friendship_list", params);
            ApiClient.getWithSimpleCallback(url, new ChatListCallback(requestedPage, liveData));
        }
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return contactsList;
    }

    @Override
    public final void markRefreshTime() {
        // A refresh here loads whatever page pageNumber currently holds.
        loadFriendshipList();
    }

    @Override
    public final HashMap createSpanMap() {
        // Keys 1 and 2 both map to a value of 2.
        HashMap spanCountMap = new HashMap();
        Integer one = 1;
        Integer two = 2;
        spanCountMap.put(one, two);
        spanCountMap.put(two, two);
        return spanCountMap;
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public final boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public final boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.contact_login_layout) {
            AppContextHolder.startLogin(getContext());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.activity_message_center, container, false);
        contactsList = layoutView.findViewById(R.id.contacts_recycler_view);
        emptyView = layoutView.findViewById(R.id.contact_empty_layout);
        loginView = layoutView.findViewById(R.id.contact_login_layout);
        return layoutView;
    }

    @Override
    public final void onDestroy() {
        // This undoes the addIfAbsent in onViewCreated, so MessageSender stops calling a destroyed
        // fragment.
        MessageSender.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host activity is MainActivity.
        activity = (MainActivity) getActivity();
        adapter = new MessageCenterAdapter(activity);
        contactsList.setAdapter(adapter);
        loginView.setOnClickListener(this);
        // Scoped to the activity, so this BooleanViewModel is the same instance any other owner on
        // this activity gets. listViewModel below is scoped to this fragment.
        ViewModelProvider messageProvider = new ViewModelProvider(activity);

        messageViewModel = messageProvider.get(BooleanViewModel.class);
        // addIfAbsent keeps a recreated view from registering the fragment twice.
        MessageSender.getInstance().listeners.addIfAbsent(this);
        listViewModel = new ViewModelProvider(this).get(ItemDataViewModel.class);
        // The list data and the next two observers are all observed with the view's lifecycle.
        listViewModel.liveData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, 16));
        messageViewModel.isLoading.observe(getViewLifecycleOwner(), flag -> ready = Boolean.TRUE.equals(flag));
        AppContextHolder.getInstance().loginState.observe(getViewLifecycleOwner(), new Dispatcher(this, 11));
        if (SessionHelper.isLoggedIn()) {
            // loadFriendshipList runs at once with the page 1 set here, while ResetLoadTask runs
            // later on the background executor.
            resetAndLoad();
            loadFriendshipList();
        } else {
            loginView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            contactsList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // 变成显示
        if (isVisibleToUser) {
            // All three conditions must hold. If ready is false, pendingRefresh stays set for a
            // later visibility change.
            if (pendingRefresh && ready && SessionHelper.isLoggedIn()) {
                pageNumber = FIRST_PAGE + 1;
                resetAndLoad();
                pendingRefresh = false;
            }
        }
    }

    @Override
    public final void onMessage(V2TIMMessage msg) {
        boolean needResetAndLoad = false;
        int type = msg.getElemType();
        if (type == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // Text containing the ##system## marker is ignored. Other text, images and sounds all
            // trigger a reload.
            if (!msg.getTextElem().getText().contains("##" + "system" + "##")) {
                needResetAndLoad = true;
            }
        } else if (type == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE || type == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            needResetAndLoad = true;
        }
        if (needResetAndLoad) {
            if (TextUtils.isEmpty(MainActivity.lastAction)) {
                // isLoading is set only when MainActivity.lastAction is empty, and the observer in
                // onViewCreated then copies true into ready.
                messageViewModel.isLoading.setValue(true);
            }
            if (userVisible) {
                // The page is reset before the 200 ms delayed task is posted, so that task starts
                // from page 1.
                pageNumber = FIRST_PAGE + 1;
                BackgroundExecutor.getHandler().postDelayed(new ExecutorTask(this, 8), 200L);
                pendingRefresh = false;
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public final void onStateChanged(UserCoreInfo entity, int latestState) {
        if (latestState == 3) {
            return;
        }
        // A non-null entity shows the list and reloads it through onRetry. A null one shows the
        // login prompt and hides both the list and the empty view.
        if (entity != null) {
            BaseActivity baseActivity = activity;
            if (MainActivity.currentTab == MainActivity.TAB_MSG) {
                // The tip dialog appears only while the message tab is the current tab.
                baseActivity.showTipDialog();
            }
            onRetry();
            loginView.setVisibility(View.GONE);
            contactsList.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            contactsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

}
