package app.zebra;

import android.text.TextUtils;

import app.dto.TokenDto;

import java.util.List;

public final class ZebraUtils {

    public static void updateVwState(int index, String vw, List<TokenDto> items) {
        if (items.size() > index) {
            if (!TextUtils.isEmpty(vw)) {
                // An address ending in ten zeros is rejected: it is cleared and the item must
                // register again before another fetch.
                if (vw.endsWith("0000000000")) {
                    items.get(index).vwAddress = "";
                    items.get(index).registerState = 1;
                    items.get(index).vwState = 4;
                } else {
                    items.get(index).vwAddress = vw;
                    items.get(index).vwState = 3;
                }
            } else {
                items.get(index).vwState = 4;
            }
        }
    }
}
