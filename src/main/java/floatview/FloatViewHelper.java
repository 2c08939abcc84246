/*
 * Keeps one floating magnet view and moves it into the content FrameLayout of whichever activity
 * calls attachTo, taking it out on detachFrom. The view is built once from AppContextHolder's
 * context and starts hidden. The current activity and container are held through weak references,
 * which do not keep them alive, so getContainer and getActivity return null once they are
 * collected or never set.
 */
package floatview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ev.live.widget.floatingview.FloatingMagnetView;
import com.ev.live.widget.floatingview.view.FloatViewBase;

import appcontext.AppContextHolder;
import java.lang.ref.WeakReference;

import viewutil.ViewUtils;

public final class FloatViewHelper {
    public FloatingMagnetView floatView;
    public WeakReference<FrameLayout> containerRef;
    public WeakReference<Activity> activityRef;

    public FloatViewHelper(FloatViewBase floatViewImpl) {
        floatView = new FloatingMagnetView(AppContextHolder.context, floatViewImpl);
        if (floatViewImpl.getFloatLayoutParams() != null)
            floatView.setLayoutParams(floatViewImpl.getFloatLayoutParams());
        if (floatView != null)
            floatView.setVisibility(View.GONE);
    }

    public final void attachTo(Activity activity) {
        activityRef = new WeakReference<>(activity);
        FrameLayout container = null;
        if (activity != null) {
            //记住建立连接和释放连接的时候，一定要注意各个View的变化，做好相应的处理
            try {
                container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // With no content container there is nothing to attach to. The reference is still
        // replaced, so a later getContainer returns null.
        if (container == null || floatView == null) {
            containerRef = new WeakReference<>(container);
            return;
        }
        // The view already sits in this activity's container, so nothing changes.
        if (floatView.getParent() == container) {
            return;
        }
        if (getContainer() != null && floatView.getParent() == getContainer()) {
            getContainer().removeView(floatView);
        }
        containerRef = new WeakReference<>(container);

        // Any remaining parent, such as a container no longer tracked, must release the view
        // first, since addView throws for a child that already has a parent.
        if (floatView.getParent()!=null && (floatView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        container.addView(floatView);
    }

    public final void detachFrom(Activity activity) {
        FrameLayout container = null;
        if (activity != null) {
            try {
                container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if (floatView != null && container != null && ViewUtils.AttachmentHelper.isAttachedToWindow(floatView)) {
            container.removeView(floatView);
        }
        // The tracked container is forgotten only if it belongs to this activity. Detaching an old
        // activity after a new one has attached keeps the new one tracked.
        if (getContainer() == container)
            containerRef = null;
    }

    @Nullable public final FrameLayout getContainer() {
        return containerRef == null ? null : containerRef.get();
    }

    @Nullable public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
