/*
 * Collapses the text layout of the stored QaEnterView when an animation it listens to ends, by
 * passing that view to the static QaEnterView.collapseTextLayout.
 */
package live.decoration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ev.live.template.widget.QaEnterView;

public final class QaEnterAnimListener extends AnimatorListenerAdapter {
    public final QaEnterView view;

    public QaEnterAnimListener(QaEnterView qaEnterView) {
        this.view = qaEnterView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        QaEnterView.collapseTextLayout(this.view);
    }
}
