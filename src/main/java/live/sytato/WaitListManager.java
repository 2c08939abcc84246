/*
 * Process-wide queue of users waiting for the mic; each change is published through
 * waitListLiveData, which is handed the manager's own list instance. addToWaitList applies one
 * user's state change. updateWaitList swaps in a whole list parsed from a string when its contents
 * differ. pollWaitUser removes and returns the first user.
 */
package live.sytato;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.util2.AppUtils;
import app.live.util.LogUtils;
import app.model3.MicUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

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

    public final boolean addToWaitList(MicUser micUser) {
        boolean changed = false;
        // Null or invalid users change nothing; they are still logged and false is returned.
        if (micUser != null && !micUser.isInvalid()) {
            int size = this.waitList.size();
            int existingIndex = -1;
            if (size > 0) {
                int i = 0;
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    MicUser entry = (MicUser) this.waitList.get(i);
                    // Users are matched by a non-empty userId, so entries with an empty id never
                    // match.
                    if (!TextUtils.isEmpty(entry.userId) && entry.userId.equals(micUser.userId)) {
                        existingIndex = i;
                        break;
                    }
                    i++;
                }
            }
            // For example, a listed user arriving with state 16 is removed, and an unlisted user
            // with state 2 is added. A listed user still in state 2, or an unlisted user in
            // another state, leaves the list as it is.
            if (existingIndex >= 0 && micUser.userState != 2) {
                this.waitList.remove(existingIndex);
                changed = true;
            } else if (existingIndex < 0 && micUser.userState == 2) {
                if (micUser.masterInvite) {
                    // Users invited by the master go to the front, so pollWaitUser returns them
                    // first.
                    this.waitList.add(0, micUser);
                } else {
                    this.waitList.add(micUser);
                }
                changed = true;
            }
            if (changed) {
                notifyWaitListChanged();
            }
        }
        LogUtils.writeLogLine("live mic, add wait = " + micUser + " isupdate = " + changed + " wait list = " + this.waitList);
        return changed;
    }

    public final void notifyWaitListChanged() {
        // setValue is used on the main thread; elsewhere postValue defers delivery to it.
        if (AppUtils.isMainThread()) {
            this.waitListLiveData.setValue(this.waitList);
        } else {
            this.waitListLiveData.postValue(this.waitList);
        }
    }

    public final MicUser pollWaitUser() {
        ArrayList list = this.waitList;
        // An empty list returns null and sends no notification.
        if (list != null && list.size() > 0) {
            MicUser micUser = (MicUser) this.waitList.remove(0);
            notifyWaitListChanged();
            return micUser;
        }
        return null;
    }

    public final void updateWaitList(String encodedList) {
        boolean same = false;
        ArrayList newList = new ArrayList();
        // A null, empty or "empty" string produces an empty new list, which clears the queue if it
        // held users.
        if (!TextUtils.isEmpty(encodedList) && !"empty".equals(encodedList)) {
            String[] split = encodedList.split("#*#");
            if (split != null && split.length > 0) {
                for (String part : split) {
                    // Parts equal to "empty" are skipped, and parsed users that report invalid are
                    // dropped.
                    if (!"empty".equals(part)) {
                        MicUser user = MicUser.parse(part);
                        if (!user.isInvalid()) {
                            newList.add(user);
                        }
                    }
                }
            }
        }
        LogUtils.writeLogLine("live mic, str = " + encodedList + " list = " + newList);
        ArrayList oldList = this.waitList;
        // The lists count as the same only when their sizes match and every position holds an
        // equal user. The same users in a new order therefore still count as a change.
        if (oldList != null && oldList.size() == newList.size()) {
            same = true;
            int size = oldList.size();
            for (int i = 0; i < size; i++) {
                if (!((MicUser) oldList.get(i)).equals((MicUser) newList.get(i))) {
                    same = false;
                    break;
                }
            }
        }
        if (!same) {
            // The parsed list replaces the old one outright; entries added through addToWaitList
            // are not merged in.
            this.waitList = newList;
            notifyWaitListChanged();
            LogUtils.writeLogLine("live mic, wait list is not same ---");
            return;
        }
        LogUtils.writeLogLine("live mic, wait list is same ---");
    }
}
