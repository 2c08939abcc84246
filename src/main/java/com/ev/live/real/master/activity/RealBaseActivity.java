/*
 * Base for the live master activities: keeps an analytics source tag and forwards every activity
 * result to each fragment of the support fragment manager and, recursively, to all of their child
 * fragments.
 */
package com.ev.live.real.master.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ev.live.ui.activity.PendingSchemeActivity;

import java.util.List;

public class RealBaseActivity extends PendingSchemeActivity {

    /**
     * Analytics source tag; RealActivity puts it into its log bundle.
     */
    public String source = "default";

    /**
     * Passes the result to the fragment and, recursively, to all of its child fragments.
     */
    public static void dispatchResultToFragments(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The parent receives the result before its children, depth-first, so each nested level
        // sees it after the level above.
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFrags = fragment.getChildFragmentManager().getFragments();
        if (childFrags != null) {
            for (Fragment childFragment : childFrags) {
                if (childFragment != null) {
                    dispatchResultToFragments(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < supportFragmentManager.getFragments().size(); i++) {
            Fragment fm = supportFragmentManager.getFragments().get(i);
            if (fm != null) {
                dispatchResultToFragments(fm, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
