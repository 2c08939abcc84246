/*
 * Shows a list of shortcut items taken from MainActivity.cachedItems, with a back control that
 * closes the screen through CloseClickListener. onCreate inflates the layout and looks up its
 * views. It then builds the adapter and attaches it before setting its listener, so taps on items
 * reach a ShortcutsListener that holds this activity.
 */
package com.ev.live.master.home;

import app.ui.EditShortcutsDialog;

import app.util2.StatusBarUtils;

import adapter.ShortcutsAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.master.home2.CloseClickListener;
import app.master.home2.ShortcutsListener;

public class MasterShortcutsActivity extends BaseActivity {

    public ShortcutsAdapter adapter;
    public View backButton;
    public XRecyclerView recyclerView;
    public EditShortcutsDialog shortcutsHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_master_shortcuts);
        backButton = findViewById(R.id.live_order_back);
        recyclerView = findViewById(R.id.shortcuts_recycler_view);
        // Pull-to-refresh is switched off because the list only shows items already held in
        // MainActivity.cachedItems and nothing here reloads them.
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the list kept on MainActivity rather than data fetched by this
        // screen.
        adapter = new ShortcutsAdapter(MainActivity.cachedItems);
        recyclerView.setAdapter(adapter);
        adapter.listener = new ShortcutsListener(this);
        backButton.setOnClickListener(new CloseClickListener(this));
    }
}
