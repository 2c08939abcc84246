package livedata;

import androidx.lifecycle.MutableLiveData;

import api.model.BannerDto;

import app.filter3.FilterGroup;

import cymetec.ConsultHomeData;
import cymetec.ConsultantInfo;

import java.util.List;

/**
 * Process-wide LiveData shared across screens; each holds its last value for the life of the
 * process, and new observers receive it.
 */
public final class LiveDataHolder {
    public static final MutableLiveData<List<FilterGroup>> comments = new MutableLiveData<>();
    public static final MutableLiveData<List<ConsultantInfo>> products = new MutableLiveData<>();
    public static final MutableLiveData<ConsultHomeData> detail = new MutableLiveData<>();
    /**
     * Not final, so it can be reassigned; observers attached to an earlier instance would then
     * stop getting updates.
     */
    public static MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public static final MutableLiveData<List<BannerDto>> banners = new MutableLiveData<>();

    static {
        new MutableLiveData<>();
    }
}
