/*
 * Adds nothing beyond PendingSchemeActivity, so launches still parse the scheme intent in
 * onCreate.
 */
package com.ev.live.ui.activity;

import android.os.Bundle;

public class SingularLinkBaseActivity extends PendingSchemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
