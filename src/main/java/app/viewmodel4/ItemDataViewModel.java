/*
 * Keeps a BadgeGroup LiveData in a ViewModel so it survives configuration changes.
 */
package app.viewmodel4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.notice.BadgeGroup;

// 创建ViewModel视图模型
public final class ItemDataViewModel extends ViewModel {
    public MutableLiveData<BadgeGroup> liveData = new MutableLiveData<>();
}
