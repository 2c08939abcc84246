/*
 * Holds process-wide mutable static state for live gifts: a LiveData slot for consume-rank
 * results, a synchronized user list, a pending counter and the current room id.
 */
package app.live.gift;

import androidx.lifecycle.MutableLiveData;

import app.live.consume.ConsumeUser;

import app.live.consume.LiveConsumeRank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播礼物缓存 - 共享的静态数据
 */
public final class GiftCache {

    /** LiveConsumeRank 的 LiveData */
    public static MutableLiveData<LiveConsumeRank> giftLiveData = new MutableLiveData<>();

    /** 列表（线程安全） */
    public static List<ConsumeUser> giftList = Collections.synchronizedList(new ArrayList<>());

    public static int pendingCount = 0;

    public static String currentRoomId = null;
}
