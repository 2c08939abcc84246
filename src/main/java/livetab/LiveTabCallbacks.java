package livetab;

import android.text.TextUtils;

import api.model.ShareParams;

import java.io.Serializable;

import share2.ShareDialog;
import share2.ShareUtils;

import live.dto.LiveDto;

/**
 * Holds a target and a payload and forwards a share selection to them.
 */
public final class LiveTabCallbacks implements ShareDialog.ShareSelectedListener {

    /**
     * onShareSelected needs a LiveTabFragment target and a LiveDto payload. Any other pair throws
     * ClassCastException.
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
            ShareUtils.shareAsync(2, fragment.activity, null, null,
                    ShareUtils.logEvent(dto.sharePageUrl, ShareParams.buildLiveShareMap("-1", dto.masterId, dto.masterName, dto.liveRoom)), "", shareTo, "");
        }
    }
}
