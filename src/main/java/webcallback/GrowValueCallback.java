package webcallback;

import android.webkit.ValueCallback;

import com.ev.live.ui.dranonor.GrowWebViewActivity;

/**
 * Receives a String through android.webkit.ValueCallback; the value passed in is not used.
 */
public final class GrowValueCallback implements ValueCallback<String> {
    @Override
    public final void onReceiveValue(String result) {
        // The result is ignored; only the activity's static value is read.
        int code = GrowWebViewActivity.DEFAULT_CODE;
    }
}
