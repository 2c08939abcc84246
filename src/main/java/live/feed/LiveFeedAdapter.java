package live.feed;

import app.util2.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;
import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import com.ev.live.real.feed.RealListActivity;

import audio.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model3.LiveRoom;

import app.live.util.LogUtils;

import app.live.dialog2.LiveMicFragment;

import app.live2.LiveRequests;

import app.viewmodel2.LiveViewModel;

/**
 * Pager adapter showing one LiveMicFragment per LiveRoom in items. A numeric roomId becomes the
 * item id, so a room keeps its fragment when the list is reordered.
 */
public final class LiveFeedAdapter extends FragmentStateAdapter {

    public List<LiveRoom> items = new ArrayList<>();

    public LiveFeedAdapter(RealListActivity activity, ViewPager2 viewPager2) {
        super(activity);
        this.activity = activity;
        this.viewPager = viewPager2;
    }

    public ViewPager2 viewPager;
    public RealListActivity activity;

    /**
     * Returns the index of the first room whose roomId equals liveRoom's. Returns -1 if liveRoom
     * is null, its roomId is null, or nothing matches. The list must not be null.
     */
    public static int indexOfItem(LiveRoom liveRoom, ArrayList<LiveRoom> liveRoomList) {
        if (liveRoom == null) return -1;
        int size = liveRoomList.size();
        for (int i = 0; i < size; i++) {
            LiveRoom room = liveRoomList.get(i);
            if (liveRoom.roomId != null && liveRoom.roomId.equals(room.roomId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean containsItem(long itemId) {
        // The default check accepts ids from 0 up to getItemCount() - 1. Because getItemId returns
        // parsed room ids, the numeric id of any current room must count as present too, or its
        // saved fragment state would be dropped.
        boolean bContain = super.containsItem(itemId);
        if (items != null && items.size() > 0) {
            for (int i = 0, s = items.size(); i < s; ++i) {
                String roomId = items.get(i).roomId;
                if (AppUtils.isInteger(roomId)) {
                    if (itemId == Long.parseLong(roomId)) return true;
                }
            }
        }
        return bContain;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // A room with an integer roomId uses it as its stable id, e.g. "1024" gives 1024.
        // Otherwise, and for positions past the list, the position itself is the id.
        if (position < items.size()) {
            String roomId = items.get(position).roomId;
            if (AppUtils.isInteger(roomId)) return Long.parseLong(roomId);
        }
        return position;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Arguments are fixed when the fragment is created. Later data reaches an existing
        // fragment only through the payload binds below.
        final LiveRoom data = items.get(position);
        Bundle b = new Bundle();
        b.putSerializable("common_key", data);
        b.putInt("item_position", position);
        Fragment fragment = new LiveMicFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id. Returns null if the fragment
     * for that position is not created yet or already removed.
     */
    public Fragment findFragmentAt(int position) {
        StringBuilder b = new StringBuilder();
        String tag = b.append("f").append(getItemId(position)).toString();
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtils.writeLogLine("live list1, fragment onBindViewHolder, pos = " + position + " payloads = " + payloads);
        // A payload bind updates the existing LiveMicFragment in place instead of rebuilding it.
        // The payload is the list from getChangePayload, [type, newRoom], and only the first
        // payload is read.
        if (!payloads.isEmpty()) {
            StringBuilder b = new StringBuilder();
            String tag = b.append("f").append(holder.getItemId()).toString();
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            List<?> updateInfo = (List<?>) payloads.get(0);
            int updateType = (int) updateInfo.get(0);
            LiveRoom newData = (LiveRoom) updateInfo.get(1);
            if (fragment instanceof LiveMicFragment) {
                // Type 1 means a different room, or the same room changed from private to public.
                if (updateType == 1) {
                    if (activity != null) {
                        if (activity.currentLive != null && newData != null && !TextUtils.isEmpty(newData.roomId)) {
                            // currentLive is swapped only for the same room, and only while its
                            // masterUserId is 0; the viewer count is then requested for it.
                            if (TextUtils.equals(newData.roomId, activity.currentLive.roomId) && activity.currentLive.masterUserId == 0) {
                                activity.currentLive = newData;
                                LiveRequests.updateViewers(newData.roomId);
                            }
                        }
                        if (!activity.isJoined) activity.joinRtcChannel(newData);

                        LiveMicFragment liveMicFragment = (LiveMicFragment) fragment;
                        LogUtils.writeLogLine("live list3, update fragment data");
                        liveMicFragment.liveInfo = newData;
                        if (liveMicFragment.feedView != null) {
                            liveMicFragment.feedView.setRoomInfo(newData);
                        }
                        // first data carrying an rtm token: publish it once
                        if (!TextUtils.isEmpty(liveMicFragment.liveInfo.rtmToken) && !liveMicFragment.hasLoadedLiveInfo) {
                            // Rooms in the feed belong to other masters, so the user is a viewer there.
                            LiveViewModel.sharedHelper.userRole = 0;
                            liveMicFragment.liveViewModel.orderInfo.setValue(liveMicFragment.liveInfo);
                            liveMicFragment.hasLoadedLiveInfo = true;
                        }
                        liveMicFragment.bindLiveInfo(liveMicFragment.liveInfo);
                        int liveState = liveMicFragment.liveInfo.liveState;
                        String eventName = "";
                        Bundle bundle = liveMicFragment.createAnalyticsBundle();
                        // liveState 0 logs a pre-live entry, 1 an ongoing entry, 2 an over entry.
                        // Any other state logs nothing.
                        if (liveState == 0) {
                            eventName = "live_enter_pre";
                        } else if (liveState == 1) {
                            // The activity's isResumed works as a once flag: the ongoing entry is
                            // logged only while it is false.
                            if (!liveMicFragment.activity.isResumed) {
                                liveMicFragment.activity.isResumed = true;
                                eventName = "live_enter_ongoing";
                            }
                        } else if (liveState == 2) {
                            eventName = "live_enter_over";
                        }

                        if (!TextUtils.isEmpty(eventName)) {
                            Analytics.logEvent(bundle, eventName);
                        }
                        liveMicFragment.liveViewHelper.showLiveGuide(newData.isPrivate, newData.isWorkshop == 1);
                        liveMicFragment.liveViewHelper.startSharePendingAction();
                    }
                } else if (updateType == 2) {// update live info and fragment info
                    LiveMicFragment liveMicFragment = (LiveMicFragment) fragment;
                    liveMicFragment.liveInfo = newData;
                    if (liveMicFragment.feedView != null) {
                        liveMicFragment.feedView.setRoomInfo(newData);
                    }
                    liveMicFragment.bindLiveInfo(liveMicFragment.liveInfo);
                } else if (updateType == 4) {// update viewers
                    LiveMicFragment liveMicFragment = (LiveMicFragment) fragment;
                    int personNum = newData.viewers;
                    if (liveMicFragment.feedView != null) {
                        if (liveMicFragment.feedView.micViewModel != null) {
                            liveMicFragment.feedView.micViewModel.joinCount.setValue(personNum);
                        }
                    }
                } else if (updateType == 5) {// update rtm_token
                    // Type 5 means a new non-empty rtm token. Before the first token has been
                    // published through the type 1 path, only liveInfo is stored and the view is
                    // not rebound.
                    LiveMicFragment liveMicFragment = (LiveMicFragment) fragment;
                    liveMicFragment.liveInfo = newData;
                    if (liveMicFragment.hasLoadedLiveInfo) {
                        liveMicFragment.liveViewModel.orderInfo.setValue(newData);
                        liveMicFragment.liveInfo = newData;
                        if (liveMicFragment.feedView != null) {
                            liveMicFragment.feedView.setRoomInfo(newData);
                        }
                        liveMicFragment.bindLiveInfo(liveMicFragment.liveInfo);
                    }
                }
                // Type 3, meaning nothing tracked changed, and any unknown type reach only this
                // log.
                LogHelper.logWithValue("live list, update type = ", updateType);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Matches rooms by roomId. getChangePayload returns the update type that onBindViewHolder
     * applies to the existing fragment.
     */
    public static final class ListDiffCallback extends DiffUtil.Callback {
        public List<LiveRoom> oldList;
        public List<LiveRoom> newList;

        public ListDiffCallback(List<LiveRoom> oldList, ArrayList<LiveRoom> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }


        @Override
        public final int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public final int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final String oldAdapterId = oldList.get(oldItemPosition).roomId;
            // An old item with a null roomId never matches, so it is handled as a removal plus an
            // insertion.
            return oldAdapterId != null && oldAdapterId.equals(newList.get(newItemPosition).roomId);
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final LiveRoom oldData = oldList.get(oldItemPosition);
            final LiveRoom newData = newList.get(newItemPosition);
            return oldData.equals(newData);
        }


        @Override
        public final Object getChangePayload(int oldPos, int newPos) {
            ArrayList<Object> payload = new ArrayList<>();
            if (oldPos >= oldList.size() || newPos >= newList.size()) {
                return payload;
            }
            final LiveRoom oldData = oldList.get(oldPos);
            final LiveRoom newData = newList.get(newPos);
            boolean isRoomIdSame = oldData.roomId != null && oldData.roomId.equals(newData.roomId);
            // A room that turns from private to public takes the full type 1 path, the same as a
            // new room.
            boolean isRoomAuthChange = oldData != newData && oldData.isPrivate && !newData.isPrivate;
            if (isRoomIdSame && !isRoomAuthChange) {
                // The token counts as unchanged when the object is the same instance, the new
                // token is empty, or the two tokens are equal.
                if (oldData == newData || TextUtils.isEmpty(newData.rtmToken) || TextUtils.equals(
                        newData.rtmToken,
                        oldData.rtmToken
                )) {
                    boolean isDataContentChanged = (oldData == newData)
                            || oldData.isFollowMaster != newData.isFollowMaster
                            || oldData.voiceMicTime != newData.voiceMicTime
                            || oldData.pendingTime != newData.pendingTime
                            || !Objects.equals(oldData.adPicture, newData.adPicture)
                            || !Objects.equals(oldData.backgroundImage, newData.backgroundImage)
                            || !Objects.equals(oldData.voiceMicCharge, newData.voiceMicCharge)
                            || !Objects.equals(
                            oldData.voiceMicRupeeCharge,
                            newData.voiceMicRupeeCharge
                    )
                            || !Objects.equals(
                            oldData.voiceMicHistoryCharge,
                            newData.voiceMicHistoryCharge
                    );
                    if (isDataContentChanged) {
                        payload.add(2);
                    } else {
                        if ((oldData != newData) && (oldData.viewers != newData.viewers)) {
                            payload.add(4);
                        } else {
                            payload.add(3);
                        }
                    }
                } else {
                    payload.add(5);
                }
            } else {
                payload.add(1);
            }
            // newData is always the second element; onBindViewHolder reads it with get(1).
            payload.add(newData);
            return payload;
        }
    }

}
