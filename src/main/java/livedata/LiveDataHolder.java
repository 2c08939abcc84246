/*
 * Static MutableLiveData holders shared across the app, so any screen can observe or post filter
 * groups, consultants, consult data, a loading flag, banners and user data. Their values last as
 * long as the process, not as long as a screen.
 */
package livedata;

import androidx.lifecycle.MutableLiveData;

import api.model.BannerDto;
import api.model.HomePageData;
import api.model.MasterSummary;

import app.filter3.FilterGroup;

import cymetec.ConsultHomeData;
import cymetec.ConsultantInfo;

import java.util.List;

public final class LiveDataHolder {
    public static final MutableLiveData<List<FilterGroup>> comments = new MutableLiveData<>();
    public static final MutableLiveData<List<ConsultantInfo>> products = new MutableLiveData<>();
    public static final MutableLiveData<ConsultHomeData> detail = new MutableLiveData<>();
    /**
     * Not final, unlike the other fields, so it can be replaced; observers of the old instance
     * then receive no further updates.
     */
    public static MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public static final MutableLiveData<List<BannerDto>> banners = new MutableLiveData<>();
    /** The user centre's details (/Usercenter/user_center_details), posted by UserDetailLoader. */
    public static final MutableLiveData<HomePageData> latestLiveData = new MutableLiveData<>();
    /** The user's behaviour summary (/Usercenter/get_user_behavior_info). */
    public static final MutableLiveData<MasterSummary> eventLiveData = new MutableLiveData<>();

    static {
        new MutableLiveData<>();
    }
}
