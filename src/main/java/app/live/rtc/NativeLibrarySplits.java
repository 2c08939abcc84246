package app.live.rtc;

import androidx.lifecycle.MutableLiveData;

import app.model.MemberInfo;
import app.model3.RealUser;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live room's list of paying viewers, kept in step with the channel's "channel_fee" attribute
 * (source holds its last JSON). Users are sorted by RealUser's own order; every change is posted to
 * eventData.
 */
public final class NativeLibrarySplits {

  private static NativeLibrarySplits instance;

  public List items = Collections.synchronizedList(new ArrayList<RealUser>());

  public List<MemberInfo> members = new ArrayList<>();

  public String selectedKey = "";

  public Object source;

  public Object eventData = new MutableLiveData<List<RealUser>>();

  public static synchronized NativeLibrarySplits getInstance() {
    if (instance == null) {
      instance = new NativeLibrarySplits();
    }
    return instance;
  }

  /** A null id, or one not in the list, gives null. */
  public RealUser findById(String id) {
    if (id == null) {
      return null;
    }
    for (int i = 0; i < items.size(); i++) {
      RealUser user = (RealUser) items.get(i);
      if (id.equals(user.id)) {
        return user;
      }
    }
    return null;
  }

  /** Replaces the user with the same id, or adds a new one; then sorts and notifies. */
  public void updateItem(RealUser user) {
    if (user == null || user.id == null) {
      return;
    }
    RealUser old = findById(user.id);
    if (old != null) {
      items.remove(old);
    }
    items.add(user);
    try {
      Collections.sort(items);
    } catch (Exception e) {
      // The list keeps its order when the users can't be compared.
    }
    notifyChanged();
  }

  public void notifyChanged() {
    MutableLiveData<List<RealUser>> data = (MutableLiveData<List<RealUser>>) eventData;
    if (AppUtils.isMainThread()) {
      data.setValue(items);
    } else {
      data.postValue(items);
    }
  }

  /** Called after the list was emptied for a new broadcast. */
  public void notifyCleared() {
    notifyChanged();
  }
}
