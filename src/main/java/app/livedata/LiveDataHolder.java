package app.livedata;

import androidx.lifecycle.m0_2;

import api.model.HomePageData;
import api.model.MasterSummary;

/**
 * 管理与数据更新相关的 LiveData 对象
 */
final public class LiveDataHolder {
    /**
     * Static, so every caller in the process shares these same two instances.
     */
    public static final m0_2<HomePageData> latestLiveData = new m0_2<>();
    public static final m0_2<MasterSummary> eventLiveData = new m0_2<>();
}
