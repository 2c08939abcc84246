/*
 * Hosts the master-side contacts screen: on creation it only inflates the contacts_activity_master
 * layout, and it holds no other logic or state.
 */
package com.ev.live.ui.chattab.master;

import android.os.Bundle;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class ContactsActivity_master extends BaseActivity {

    public static final int STATE_DEFAULT = 0;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_master);
    }
}
