package app.ui.dialogs;

import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.s1_2;

import kotlin.jvm.internal.Intrinsics;

import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.user.widget.CenterPlusView;
import com.facebook.internal.WebDialog;
import com.google.android.material.search.SearchView;
import com.google.android.material.search.SearchViewAnimationHelper;
import com.stripe.android.stripe3ds2.views.InformationZoneView;

import java.util.Objects;

import viewutil.ViewGroupUtils;
import runnables.ActionRunnable;
import callview.CallAnimatedItemBase;

// Each kind handles the click for a different type of target.
public final
class DispatchingClickListener implements View.OnClickListener {

    /**
     * kind picks the branch and fixes what target must be: 0 CenterPlusView, 1 WebDialog, 2
     * SearchView, 3 CallAnimatedItemBase, any other value InformationZoneView. A mismatched target
     * throws ClassCastException.
     */
    public final int kind;
    public DispatchingClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                VIPCenterActivity.launch(((CenterPlusView) this.target).context, "0");
                return;
            case 1:
                WebDialog webDialog = (WebDialog) this.target;
                int i = WebDialog.m;
                Intrinsics.checkNotNullParameter(webDialog, "this$0");
                webDialog.cancel();
                return;
            case 2:
                SearchView searchView = (SearchView) this.target;
                // Does nothing while the search view is already shown or showing, so repeated taps
                // during the animation are ignored.
                if (!searchView.currentTransitionState.equals(SearchView.TransitionState.SHOWN) && !searchView.currentTransitionState.equals(SearchView.TransitionState.SHOWING)) {
                    SearchViewAnimationHelper animationHelper = searchView.searchViewAnimationHelper;
                    // With a search bar, its text and menu are copied into the search view before
                    // the expand; without one, only the plain show path runs.
                    if (animationHelper.searchBar != null) {
                        if (animationHelper.searchView.isAdjustNothingSoftInputMode()) {
                            animationHelper.searchView.requestFocusAndShowKeyboardIfNeeded();
                        }
                        animationHelper.searchView.setTransitionState(SearchView.TransitionState.SHOWING);
                        Menu menu = animationHelper.dummyToolbar.getMenu();
                        if (menu != null) {
                            menu.clear();
                        }
                        // The dummy toolbar is hidden when the bar has no menu (-1) or the u flag
                        // is false.
                        if (animationHelper.searchBar.getMenuResId() == -1 || !animationHelper.searchView.u) {
                            animationHelper.dummyToolbar.setVisibility(View.GONE);
                        } else {
                            animationHelper.dummyToolbar.k(animationHelper.searchBar.getMenuResId());
                            ViewGroup menuView = ViewGroupUtils.getActionMenuView(animationHelper.dummyToolbar);
                            if (menuView != null) {
                                // Copied menu items are made non-clickable and non-focusable, so
                                // taps and focus never reach them.
                                for (int index = 0; index < menuView.getChildCount(); index++) {
                                    View childAt = menuView.getChildAt(index);
                                    childAt.setClickable(false);
                                    childAt.setFocusable(false);
                                    childAt.setFocusableInTouchMode(false);
                                }
                            }
                            animationHelper.dummyToolbar.setVisibility(View.VISIBLE);
                        }
                        animationHelper.editText.setText(animationHelper.searchBar.getText());
                        EditText editText = animationHelper.editText;
                        // Puts the cursor after the copied text.
                        editText.setSelection(editText.getText().length());
                        // The root stays invisible until the posted runnable runs on a later loop
                        // pass.
                        animationHelper.rootView.setVisibility(View.INVISIBLE);
                        animationHelper.rootView.post(new ActionRunnable(animationHelper, 10));
                    } else {
                        if (animationHelper.searchView.isAdjustNothingSoftInputMode()) {
                            View targetView = animationHelper.searchView;
                            Objects.requireNonNull(targetView);
                            // Keyboard request is delayed 150 ms.
                            targetView.postDelayed(new androidx.activity.g_2(targetView, 8), 150);
                        }
                        animationHelper.rootView.setVisibility(View.INVISIBLE);
                        animationHelper.rootView.post(new s1_2(animationHelper, 14));
                    }
                    searchView.setModalForAccessibility(true);
                    return;
                }
                return;
            case 3:
                CallAnimatedItemBase callAnimatedItemBase = (CallAnimatedItemBase) this.target;
                EditText inputField = callAnimatedItemBase.editText;
                // A null field skips both the clear and onTextCleared.
                if (inputField != null) {
                    Editable text = inputField.getText();
                    // A null Editable skips the clear but onTextCleared still runs.
                    if (text != null) {
                        text.clear();
                    }
                    callAnimatedItemBase.onTextCleared();
                    return;
                }
                return;
            default:
                InformationZoneView.c((InformationZoneView) this.target, view);
                return;
        }
    }
}
