/*
 * Renders a view into a share image and uploads it. The view is added to the helper's share body
 * layout, which is measured and laid out from the given params, drawn into a bitmap, compressed,
 * saved under the given file name and then uploaded.
 */
package masterdetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import app.live.rtc.FeeUtils;
import app.util2.AppUtils;
import app.util5.FileUtils;

import com.ev.live.ui.detail.helper.MasterShareHelper;

import java.io.File;

public final class ShareCaptureTask implements Runnable {

    public final MasterShareHelper helper;

    public final View view;

    public final LinearLayout.LayoutParams params;

    public final String fileName;

    public ShareCaptureTask(MasterShareHelper helper, View view, LinearLayout.LayoutParams params, String fileName) {
        this.helper = helper;
        this.view = view;
        this.params = params;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        helper.shareBodyLayout.addView(view);
        int w = params.width;
        int h = params.height;
        helper.shareBodyLayout.layout(0, 0, w, h);
        // UNSPECIFIED lets children take the size they want, so the final bitmap follows the
        // measured size rather than exactly w by h.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED);
        helper.shareBodyLayout.measure(widthSpec, heightSpec);
        helper.shareBodyLayout.layout(0, 0, helper.shareBodyLayout.getMeasuredWidth(), helper
                .shareBodyLayout.getMeasuredHeight());
        // RGB_565 has no alpha channel, so any transparency in the layout is lost in the image.
        Bitmap bitmap = Bitmap.createBitmap(helper.shareBodyLayout.getWidth(), helper.shareBodyLayout
                .getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        helper.shareBodyLayout.draw(canvas);

        Bitmap bitmap2 = FileUtils.compressBitmap(40, bitmap);
        final File shareFile = FileUtils.saveBitmap(bitmap2, FeeUtils.getGuruDir(), fileName);
        // The upload happens only when saving produced a file and the activity is still alive.
        if (shareFile != null && AppUtils.isActivityAlive(helper.activity)) {
            helper.uploadShareImage(shareFile);
        }
    }
}
