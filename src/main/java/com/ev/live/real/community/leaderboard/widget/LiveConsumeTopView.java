/*
 * Shows a spending leaderboard for a host's room. It merges the caller's user list with consumers
 * held in the static GiftCache, which every instance shares. setMasterId either redraws from the
 * cache when the room id matches, or clears the cache and requests
 * /Livebroadcast/live_consume_top, handing the response to GiftCache.giftLiveData. applyRankData
 * copies a rank result into the cache and redraws with the last list passed to setMasterId.
 * setDataList merges, sorts and groups the data into the adapter.
 */
package com.ev.live.real.community.leaderboard.widget;

import app.util.MapUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

import app.live.gift.GiftCache;

import app.live.gift.GiftResponseCallback;

import live.ranking.LiveBoardAdapter;

import app.live.consume.LiveConsumeRank;
import app.live.consume.ConsumeUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model3.RealUser;

import app.util5.ApiClient;

import app.dispatch.Dispatcher;

public class LiveConsumeTopView extends FrameLayout {

    public BaseActivity activity;
    public LiveBoardAdapter adapter;
    public List<RealUser> dataList;

    public LiveConsumeTopView(Context context) {
        this(context, null);
    }

    public LiveConsumeTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveConsumeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity; any other context fails this cast.
        activity = (BaseActivity) context;
        LayoutInflater.from(activity).inflate(R.layout.live_user_reward_fragment, this, true);
        RecyclerView recyclerView = findViewById(R.id.live_user_recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new LiveBoardAdapter();
        recyclerView.setAdapter(adapter);

        // Observing with the activity as owner ties delivery to the activity's lifecycle.
        GiftCache.giftLiveData.observe(activity, new Dispatcher(this, 6));
    }

    public static void applyRankData(LiveConsumeTopView view, LiveConsumeRank data) {
        // A rank is applied only when flag is false, and its notice field becomes the cached room
        // id.
        if (data != null && data.flag == false) {
            GiftCache.currentRoomId = data.notice;
            GiftCache.giftList.clear();
            GiftCache.giftList.addAll(data.consumers);
            GiftCache.pendingCount = data.showLimit;
            // Redraws with the list stored by setMasterId; if setMasterId was never called, that
            // list is null and only an empty header shows.
            view.setDataList(view.dataList);
        }
    }

    public void setMasterId(String masterId, List<RealUser> dataList) {
        this.dataList = dataList;
        // A matching room id reuses the cached consumers and makes no network request.
        if (TextUtils.equals(masterId, GiftCache.currentRoomId)) {
            setDataList(dataList);
        } else {
            // The cache is reset before the request, so a late refresh shows no stale consumers
            // from the previous room, and the limit defaults to 5.
            GiftCache.giftList.clear();
            GiftCache.currentRoomId = "";
            GiftCache.pendingCount = 5;
            String url = MapUtil.buildUrl("master_id", masterId, "/Livebroadcast/live_consume_top");
            ApiClient.getWithSimpleCallback(url, new GiftResponseCallback(GiftCache.giftLiveData, masterId));
        }
    }

    private void setDataList(List<RealUser> userList) {
        LiveConsumeRank data = new LiveConsumeRank();
        data.consumers = new ArrayList<>();

        List<ConsumeUser> users = new ArrayList<>();
        // Each caller user becomes a ConsumeUser whose spend includes any cached spend for the
        // same id, and cached users with no match are appended afterwards.
        if (userList != null && GiftCache.giftList != null) {
            for (int i = 0; i < userList.size(); i++) {
                RealUser realUser = userList.get(i);
                ConsumeUser consumeUser = new ConsumeUser();
                consumeUser.userId = realUser.id;
                consumeUser.totalSpend = realUser.giftSendRupee;
                consumeUser.userName = realUser.name;

                for (int j = 0; j < GiftCache.giftList.size(); j++) {
                    ConsumeUser compareUser = GiftCache.giftList.get(j);
                    if (TextUtils.equals(compareUser.userId, realUser.id)) {
                        double compareValue = ApkSignatureUtils.parseDoubleOrZero(compareUser.totalSpend);
                        double originIdsValue = ApkSignatureUtils.parseDoubleOrZero(realUser.giftSendRupee);
                        // For example, cached "12.5" and own "7.5" sum to 20.0, and "20.0" is then
                        // passed through stripTrailingZero.
                        consumeUser.totalSpend = ApkSignatureUtils.stripTrailingZero(String.valueOf(compareValue + originIdsValue));
                        // Marks the cached entry as merged so the second loop does not add it
                        // twice.
                        compareUser.selected = true;
                        break;
                    }
                }
                // Users whose total spend parses to zero or less, or cannot be parsed, are left
                // off the board.
                if (ApkSignatureUtils.parseDoubleOrZero(consumeUser.totalSpend) > 0) {
                    users.add(consumeUser);
                }
            }

            for (int j = 0; j < GiftCache.giftList.size(); j++) {
                ConsumeUser compareUser = GiftCache.giftList.get(j);
                if (compareUser.selected == false) {
                    users.add(compareUser);
                }
                // The flag is reset on every cached entry so that the next rebuild starts
                // unmarked.
                compareUser.selected = false;
            }
        }

        try {
            // Uses ConsumeUser's natural ordering; if sorting throws, the unsorted list is still
            // shown.
            Collections.sort(users);
        } catch (Exception ex) {
        }
        data.consumers.addAll(users);
        data.showLimit = GiftCache.pendingCount;

        if (adapter.items != null) {
            adapter.items.clear();
        } else {
            adapter.items = new ArrayList<>();
        }
        int showLimit = data.showLimit;
        List<ConsumeUser> consumers = data.consumers;
        // the first three users are shown together in one header item
        ConsumeUser header = new ConsumeUser();
        adapter.items.addAll(consumers);
        // With 5 consumers, 3 move into the header and 2 remain as rows; with none, only the empty
        // header is added.
        for (int i = 0; i < Math.min(consumers.size(), 3); i++) {
            header.tags.add(consumers.get(i));
            adapter.items.remove(0);
        }
        adapter.items.add(0, header);
        // For example, the default limit of 5 gives a board size of 3, and limits below 2 are
        // clamped to 0.
        showLimit -= 2;
        LiveBoardAdapter.boardSize = Math.max(showLimit, 0);
        adapter.notifyDataSetChanged();
    }
}
