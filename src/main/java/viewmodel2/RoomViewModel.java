package viewmodel2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import notice.NoticeDetail;
import notice.TagInfo;

import api.model.BillSummary;
import api.model.HomePageData;
import api.model.MasterStateDto;

import java.util.List;

/**
 * Room state for one ViewModel scope; each field is a separate LiveData, filled and observed on
 * its own.
 */
public final class RoomViewModel extends ViewModel {
    public final MutableLiveData<List<BillSummary>> roomList = new MutableLiveData<>();
    public final MutableLiveData<MasterStateDto> roomInfo = new MutableLiveData<>();
    public final MutableLiveData<HomePageData> joinResult = new MutableLiveData<>();
    public final MutableLiveData<HomePageData> leaveResult = new MutableLiveData<>();
    public final MutableLiveData<List<TagInfo>> messages = new MutableLiveData<>();
    public final MutableLiveData<NoticeDetail> giftState = new MutableLiveData<>();
    /** The online bonus the bonus view observes; a reward push asks for it again. */
    public final MutableLiveData<NoticeDetail> bonusData = giftState;
    /** Service-state switch results, observed by the state helper. */
    public final MutableLiveData<MasterStateDto> serviceStateData = roomInfo;
}
