/*
 * Keeps the list of users on mic seats and publishes a new list on micLiveData only when a parsed
 * update differs from the cached one. updateMicList parses a delimited string into MicUser entries
 * and compares them position by position with the cached list. On any difference it swaps in the
 * new list and notifies. getActiveMic and getActiveMicIndex scan the cached list for the first
 * entry whose isCurrentUser() is true.
 */
package app.live.mic;

import app.util2.AppUtils;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.model3.MicUser;

import app.live.util.LogUtils;

/**
 * 缓存上麦用户列表
 */
public final class MicSeatList {

    //整个mic list 观察者数据
    public Object micList;
    public Object micLiveData;

    public MicSeatList() {
        this.micList = new ArrayList();
        this.micLiveData = new MutableLiveData();
        List<MicUser> list = (List<MicUser>) this.micList;
        if (list == null) {
            this.micList = new ArrayList();
        }

        list = (List<MicUser>) this.micList;
        list.clear();
    }

    /**
     * 获取当前的MIC用户
     *
     * @return
     */
    public final MicUser getActiveMic() {
        List<MicUser> list = (List<MicUser>) this.micList;
        if (list != null && list.size() > 0) {
            int k = 0;
            int m = ((List<MicUser>) this.micList).size();
            while (k < m) {

                MicUser item = ((List<MicUser>) this.micList).get(k);
                if (item.isCurrentUser()) {
                    return item;
                }
                ++k;
            }
        }
        return null;
    }


    /**
     * Returns -1 when the list is empty or no entry is the current user. Otherwise it returns the
     * position of the first match, which is the same item getActiveMic returns.
     */
    public final int getActiveMicIndex() {
        List<MicUser> list = (List<MicUser>) this.micList;
        if (list != null && list.size() > 0) {
            int k = 0;
            int m = ((List<MicUser>) this.micList).size();
            while (k < m) {
                MicUser item = ((List<MicUser>) this.micList).get(k);
                if (item.isCurrentUser()) {
                    return k;
                }
                ++k;
            }
        }

        return -1;
    }


    /**
     * 更新列表
     *
     * @param input
     */
    public final void updateMicList(String input) {

        ArrayList<MicUser> micUserList = new ArrayList<MicUser>();

        // A null, empty or "empty" input yields an empty list, which still replaces a non-empty
        // cached list and notifies.
        if (!TextUtils.isEmpty(input) && !"empty".equals(input)) {
            String[] arrays = input.split("#*#");
            if (arrays != null && arrays.length > 0) {
                int m = arrays.length;
                for (int idx = 0; idx < m; ++idx) {
                    String entry = arrays[idx];
                    // Entries equal to "empty" and entries that MicUser.parse marks invalid are
                    // dropped, so the new list may be shorter than the number of split parts.
                    if (!"empty".equals(entry)) {
                        MicUser user = MicUser.parse(entry);
                        if (!user.isInvalid()) {

                            micUserList.add(user);
                        }
                    }
                }
            }
        }

        //防止LiveList重复替换
        LogUtils.writeLogLine("live mic, str = " + input + " list = " + micUserList);

        boolean isSame = true;
        List<MicUser> oldList = (List<MicUser>) this.micList;

        // Lists differ when their sizes differ. With equal sizes each position is compared with
        // equals, so the same users in another order count as a change. Example: cached [A, B] and
        // parsed [B, A] differ at index 0, so the new list is published.
        if (oldList == null || oldList.size() != micUserList.size()) {
            isSame = false;
        }

        if (isSame) {
            if (oldList.size() != 0) {

                for (int idx = 0, m = oldList.size(); idx < m; ++idx) {
                    MicUser old = oldList.get(idx);
                    MicUser refresh = micUserList.get(idx);

                    if (!old.equals(refresh)) {
                        isSame = false;
                        break;
                    }
                }
            }

        }

        //list无更新的情况，则不更新
        if (!isSame) {
            this.micList = micUserList;
            // The freshly built list object is published, so observers holding the previous list
            // keep that separate instance.
            if (AppUtils.isMainThread()) {
                ((MutableLiveData<List<MicUser>>) this.micLiveData).setValue((List<MicUser>) this.micList);
            } else {
                ((MutableLiveData<List<MicUser>>) this.micLiveData).postValue((List<MicUser>) this.micList);
            }

            LogUtils.writeLogLine("live mic, wait list is not same ---");
        } else {

            LogUtils.writeLogLine("live mic, wait list is same ---");
        }

    }

    /**
     * Here micList holds the given host and micLiveData a synchronized map. The list methods' casts
     * apply only to instances from the no-arg constructor.
     */
    public MicSeatList(Object host) {
        this.micLiveData = Collections.synchronizedMap(new HashMap<>());
        this.micList = host;
    }


}
