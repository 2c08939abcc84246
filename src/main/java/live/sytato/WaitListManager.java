package live.sytato;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.util2.AppUtils;
import app.live.util.LogUtils;
import app.model3.MicUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Process-wide wait list of MicUser entries, published through waitListLiveData whenever its
 * contents change.
 */
public final class WaitListManager {
    public static WaitListManager instance;
    public ScheduledExecutorService timeoutExecutor;
    public ArrayList waitList;
    public MutableLiveData<List<MicUser>> waitListLiveData;

    public WaitListManager() {
        this.waitList = new ArrayList();
        this.waitListLiveData = new MutableLiveData<>();
        if (this.waitList == null) {
            this.waitList = new ArrayList();
        }
        this.waitList.clear();
    }

    public static WaitListManager getInstance() {
        if (instance == null) {
            instance = new WaitListManager();
        }
        return instance;
    }

    /**
     * Keeps at most one entry per userId and returns true only when the list changed. A known user
     * whose userState is not 2 is removed. An unknown user with userState 2 is added at the front
     * when masterInvite is set, otherwise at the end. Null or invalid users, and every other case,
     * change nothing.
     */
    public final boolean addToWaitList(MicUser micUser) {
        boolean z = false;
        if (micUser != null && !micUser.isInvalid()) {
            int size = this.waitList.size();
            int i = -1;
            if (size > 0) {
                int i3 = 0;
                while (true) {
                    if (i3 >= size) {
                        break;
                    }
                    MicUser micUser2 = (MicUser) this.waitList.get(i3);
                    // Entries with an empty userId never match.
                    if (!TextUtils.isEmpty(micUser2.userId) && micUser2.userId.equals(micUser.userId)) {
                        i = i3;
                        break;
                    }
                    i3++;
                }
            }
            if (i >= 0 && micUser.userState != 2) {
                this.waitList.remove(i);
                z = true;
            } else if (i < 0 && micUser.userState == 2) {
                if (micUser.masterInvite) {
                    this.waitList.add(0, micUser);
                } else {
                    this.waitList.add(micUser);
                }
                z = true;
            }
            if (z) {
                notifyWaitListChanged();
            }
        }
        LogUtils.writeLogLine("live mic, add wait = " + micUser + " isupdate = " + z + " wait list = " + this.waitList);
        return z;
    }

    /**
     * Publishes the list by reference, not a copy.
     */
    public final void notifyWaitListChanged() {
        if (AppUtils.isMainThread()) {
            this.waitListLiveData.setValue(this.waitList);
        } else {
            this.waitListLiveData.postValue(this.waitList);
        }
    }

    /**
     * Removes and returns the head of the list and notifies observers. Returns null when the list
     * is empty.
     */
    public final MicUser pollWaitUser() {
        ArrayList arrayList = this.waitList;
        if (arrayList != null && arrayList.size() > 0) {
            MicUser micUser = (MicUser) this.waitList.remove(0);
            notifyWaitListChanged();
            return micUser;
        }
        return null;
    }

    /**
     * Rebuilds the list from a delimited string. Null, empty or "empty" input yields an empty
     * list. Parts equal to "empty", and parts that parse as invalid, are dropped. Observers are
     * notified only when the result differs in size or in any element, compared in order.
     */
    public final void updateWaitList(String str) {
        boolean z = false;
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str) && !"empty".equals(str)) {
            // split takes a regex, and "#*#" matches any run of one or more '#'. For example,
            // "a##b#c" gives a, b, c.
            String[] split = str.split("#*#");
            if (split != null && split.length > 0) {
                for (String str2 : split) {
                    if (!"empty".equals(str2)) {
                        MicUser parse = MicUser.parse(str2);
                        if (!parse.isInvalid()) {
                            arrayList.add(parse);
                        }
                    }
                }
            }
        }
        LogUtils.writeLogLine("live mic, str = " + str + " list = " + arrayList);
        ArrayList arrayList2 = this.waitList;
        if (arrayList2 != null && arrayList2.size() == arrayList.size()) {
            z = true;
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                if (!((MicUser) arrayList2.get(i)).equals((MicUser) arrayList.get(i))) {
                    z = false;
                    break;
                }
            }
        }
        if (!z) {
            this.waitList = arrayList;
            notifyWaitListChanged();
            LogUtils.writeLogLine("live mic, wait list is not same ---");
            return;
        }
        LogUtils.writeLogLine("live mic, wait list is same ---");
    }
}
