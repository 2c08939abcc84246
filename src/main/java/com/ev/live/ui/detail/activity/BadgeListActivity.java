/*
 * Shows a master's badges in a three-column grid. onCreate builds the grid, requests the badge
 * list for the "master_id" intent extra, and hides the root view behind a tip dialog while the
 * request runs. BadgeCallback delivers the reply into viewModel.configLive, which an
 * ObserverDispatcher created with code 16 observes. ArrowItemDecoration reads adapter.items each
 * time the grid draws, so it relies on the adapter field being set before the recycler gets its
 * first layout pass.
 */
package com.ev.live.ui.detail.activity;

import app.util.MapUtil;

import app.util2.StatusBarUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import api.model.LinkItem;

import app.util2.ScreenUtils;

import app.master.BadgeCallback;

import app.observer.ObserverDispatcher;

import app.viewmodel.LiveDataViewModel;

import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

import ui.adapter2.BadgeAdapter;

public class BadgeListActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public String masterId;
    public LiveDataViewModel viewModel;
    public BadgeAdapter adapter;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this,true);
        setContentView(R.layout.badge_list_activity);

        rootView = findViewById(R.id.badge_list_root_view);
        XRecyclerView recyclerView = findViewById(R.id.badge_list_recycler_view);
        // The span map pairs key 1 with span 3 and key 2 with span 1. With three columns, a span
        // of 3 fills a whole row and a span of 1 takes a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        HashMap<Integer, Integer> spanMap = new HashMap<>();
        spanMap.put(1, 3);
        spanMap.put(2, 1);

        // Pull-to-refresh and load-more are both off, so the grid has no refresh or paging
        // gestures. Its content comes only from the request made below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setSpanMap(spanMap);

        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BadgeAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ArrowItemDecoration());

        findViewById(R.id.badge_page_back_img_view).setOnClickListener(this);

        TextView titleTv = findViewById(R.id.badge_title);
        TextView subtitleTv = findViewById(R.id.badge_subtitle);
        masterId = getIntent().getStringExtra("master_id");

        viewModel = new ViewModelProvider(this).get(LiveDataViewModel.class);
        // The observer is attached before the request is sent. LiveData bound to this lifecycle
        // owner delivers values only while the activity is at least started.
        viewModel.configLive.observe(this, new ObserverDispatcher(this, 16));

        ApiClient.getWithSimpleCallback(MapUtil.singleParam("master_id", masterId, "/Astrology/master_badge_list"),
                new BadgeCallback(viewModel.configLive));

        // The root view stays invisible and the tip dialog stays up after onCreate. Nothing in
        // this class shows the root view again.
        rootView.setVisibility(View.INVISIBLE);
        showTipDialog();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.badge_page_back_img_view:
                finish();
                break;
        }
    }


    /**
     * Draws an arrow bitmap over a grid child when the item just before it in adapter.items is a
     * LinkItem of type 0. It adds no spacing of its own.
     */
    public final class ArrowItemDecoration extends RecyclerView.ItemDecoration {
        public int offsetPx = 50;
        public Bitmap arrowBitmap;

        public ArrowItemDecoration() {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.badge_arrow_icon);
            // The field's default of 50 is replaced by 18 dp in pixels. At a density of 3 that
            // gives 54 px.
            offsetPx = ScreenUtils.dpToPx(18);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This only defers to the superclass, so no space is reserved for the arrow. The arrow
            // is painted over the existing child bounds.
            super.getItemOffsets(outRect, view, parent, state);

        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // A view that is being removed can report -1 here. Its index position - 1 is then
                // -2, which the range check below rejects.
                int position = parent.getChildAdapterPosition(view);
                // 前一项是类型为 0 的 LinkItem 时才绘制
                boolean canDraw = false;
                BadgeAdapter adapter = BadgeListActivity.this.adapter;
                // Position 0 has no predecessor, so it never gets an arrow. Position 4 looks at
                // items.get(3). A predecessor that is not a LinkItem leaves canDraw false.
                if (position - 1 < 0 || position - 1 >= adapter.items.size()) {
                    canDraw = false;
                } else {
                    BaseDto dto = adapter.items.get(position - 1);
                    if (dto instanceof LinkItem) {
                        LinkItem linkItem = (LinkItem) dto;
                        if (linkItem.type == 0) {
                            canDraw = true;
                        } else {
                            canDraw = false;
                        }
                    }
                }
                if (canDraw) {
                    // The bitmap's left edge sits half an offset inside the child's right edge,
                    // and its top sits one offset below the child's top. With offsetPx 54, a child
                    // with right 300 and top 100 gets the arrow at (273, 154).
                    int x = view.getRight() - offsetPx / 2;
                    int y = view.getTop() + offsetPx;
                    // 绘制箭头图片
                    c.drawBitmap(arrowBitmap, x, y, null);
                }
            }
        }
    }
}
