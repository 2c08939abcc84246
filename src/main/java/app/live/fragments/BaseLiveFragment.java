package app.live.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import appcontext.AppContextHolder;
import user.info.UserCoreInfo;

public class BaseLiveFragment extends Fragment {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public boolean loaded;
    public View contentView;
    public int loadCount = 0;
    public boolean stateChanged = false;
    public long lastRefreshMillis = 0L;
    // Set while the fragment is created; isReady of the list fragments reads it.
    public boolean visibleFlag;

    /**
     * Throttle refresh: only allow a refresh once per minute.
     *
     * @return true if a refresh should proceed
     */
    public final boolean shouldRefresh() {
        long now = System.currentTimeMillis();

        // Strictly more than 60 000 ms must pass. lastRefreshMillis starts at 0, so the first call
        // always proceeds. The stamp moves only when a refresh is allowed, so denied calls never
        // extend the wait.
        if (now - lastRefreshMillis > 60_000L) {
            lastRefreshMillis = now;
            return true;
        }

        return false;
    }

    /**
     * Check if the content view is currently visible to the user.
     *
     * A fragment is considered visible when it is:
     * - attached to its host activity
     * - not hidden
     * - has a valid window token on its content view
     * - content view itself reports visible
     */
    public boolean isContentVisible() {
        if (!isAdded() || isHidden()) {
            return false;
        }

        View v = contentView;
        // A view with no window token is not attached to a window, even if its own visibility is
        // VISIBLE.
        return v != null
            && v.getWindowToken() != null
            && v.getVisibility() == View.VISIBLE;
    }

    /**
     * Hook for subclasses to react to user state changes.
     */
    public void onStateChanged(UserCoreInfo user, int state) {
    }

    public void onRefresh() {
        // Default no-op.
    }

    public void onRetry() {
    }

    public boolean isReady() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visibleFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound to the view lifecycle, so this registration ends with the view, and each recreated
        // view registers again.
        AppContextHolder.account.userInfo.
            observe(getViewLifecycleOwner(), new ObserverDispatcher(this,0));
    }
}
