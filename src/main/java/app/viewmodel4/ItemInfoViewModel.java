/*
 * Keeps a NoticeList LiveData in a ViewModel so it survives configuration changes.
 */
package app.viewmodel4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.notice.NoticeList;

// 创建ViewModel视图模型

public final class ItemInfoViewModel extends ViewModel {

    public MutableLiveData<NoticeList> liveData = new MutableLiveData<>();
}
