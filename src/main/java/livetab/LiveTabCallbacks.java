package livetab;

import android.text.TextUtils;

import api.model.ShareParams;

import events.DroppedEvent;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import storage.PictureAdapter;

import share2.ShareDialog;
import share2.ShareUtils;

import live.dto.LiveDto;

import tasks.ResultCallbacks;

/**
 * Holds a target and a payload and forwards a share selection or a unit of work to them.
 */
public final class LiveTabCallbacks implements ShareDialog.ShareSelectedListener, ResultCallbacks.Listener {

    /**
     * onShareSelected needs a LiveTabFragment target and a LiveDto payload. execute needs a
     * PictureAdapter and a Map of String to Integer. Any other pair throws ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public LiveTabCallbacks(Object target, Serializable payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onShareSelected(String shareTo) {
        LiveTabFragment fragment = (LiveTabFragment) target;
        LiveDto dto = (LiveDto) payload;
        int unused = LiveTabFragment.INITIAL_PAGE;
        // A null or empty choice does nothing.
        if (!TextUtils.isEmpty(shareTo)) {
            fragment.activity.showProgressDialog();
            ShareUtils.logEvent(dto.sharePageUrl, ShareParams.buildLiveShareMap("-1", dto.masterId, dto.masterName, dto.liveRoom));
        }
    }

    @Override
    public Object execute() {
        PictureAdapter store = (PictureAdapter) target;
        Map counts = (Map) payload;
        for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
            store.eventLog.recordDropped(((Integer) entry.getValue()).intValue(), DroppedEvent.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }
}
