/*
 * Click listener that dismisses the GuideView it was built with, whichever view was clicked.
 */
package app.guide;

import android.view.View;

import com.ev.live.widget.GuideView;

public final class GuideDismissListener implements View.OnClickListener {

    public final GuideView guideView;

    public GuideDismissListener(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        guideView.dismiss();
    }

}
