package app.livedata;

import androidx.lifecycle.MutableLiveData;

import api.model.HomePageData;
import api.model.MasterSummary;

/**
 * 管理与数据更新相关的 LiveData 对象
 */
final public class LiveDataHolder {
    /**
     * Static, so every caller in the process shares these same two instances.
     */
    public static final MutableLiveData<HomePageData> latestLiveData = new MutableLiveData<>();
    public static final MutableLiveData<MasterSummary> eventLiveData = new MutableLiveData<>();
}
