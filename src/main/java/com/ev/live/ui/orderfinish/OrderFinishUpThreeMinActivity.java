/*
 * Collects a user's review of an order as a set of label tags plus a required comment, and posts
 * them to the feedback endpoint. Label options come from a static list on MainActivity:
 * fragmentRefs when the order's talkTime is 0, tabFragments otherwise. selectedLabels is a boolean
 * array parallel to that list and is toggled by tag clicks. When the needed list is empty,
 * ConfigLoader is asked to load quick replies with this as the callback, and onLoaded then runs
 * setupLabels again on the UI thread. On submit the selected label ids are joined with commas and
 * both inputs are checked before the request is sent. The close icon just finishes the screen.
 */
package com.ev.live.ui.orderfinish;

import app.ui.dialogs.BaseSelectableAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.list.BackHandledFragment;
import app.list.FragmentHost;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelTagFlowLayout;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import app.util5.ApiClient;

import app.main.ConfigCallback;
import app.main.ConfigLoader;

import net.melsatia.ResultDispatcher;
import net.melsatia.SimpleResultCallback;


import java.util.HashMap;

import api.model.LabelOption;
import api.model.OrderDetail;

import app.invite.SubmitCallback;


import text.StringUtils;

import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;

public class OrderFinishUpThreeMinActivity extends BaseActivity implements FragmentHost, View.OnClickListener, ConfigCallback {

    public static final int DEFAULT_VALUE = 0;

    public LayoutInflater inflater;
    public View nextLayout;
    /**
     * Index i is toggled by the i-th tag and read at submit against the same list choice. It stays
     * null until a non-empty list has been bound, and only while an order exists.
     */
    public boolean[] selectedLabels;
    public MasterLabelTagFlowLayout labelLayout;
    public EditText commentEdit;
    public OrderDetail orderInfo;

    /**
     * Binds tags only when there is an order. Each binding creates a new all-false selection
     * array, so when onLoaded calls this again, earlier selections are dropped.
     */
    public final void setupLabels() {
        if (this.orderInfo != null) {
            if (this.orderInfo.talkTime == 0) {
                if (MainActivity.fragmentRefs != null && MainActivity.fragmentRefs.size() != 0) {
                    this.selectedLabels = new boolean[MainActivity.fragmentRefs.size()];
                    this.labelLayout.setVisibility(View.VISIBLE);
                    this.labelLayout.setAdapter(new BaseSelectableAdapter<LabelOption>(MainActivity.fragmentRefs) {
                        @Override
                        public final View createView(Object obj) {
                            LabelOption labelOption = (LabelOption) obj;
                            View view = OrderFinishUpThreeMinActivity.this.inflater.inflate(R.layout.order_service_label_item, OrderFinishUpThreeMinActivity.this.labelLayout, false);
                            TextView textView = (TextView) view.findViewById(R.id.label_tv);
                            if (labelOption != null) {
                                textView.setText(labelOption.options);
                            }
                            return view;
                        }
                    });
                    this.labelLayout.setOnTagClickListener(new MasterLabelTagFlowLayout.OnTagClickListener() {
                        @Override
                        public final void onTagClick(int i) {
                            boolean[] selected = OrderFinishUpThreeMinActivity.this.selectedLabels;
                            // Ignores a tag index that lies beyond the selection array, so a tag
                            // never writes past it.
                            if (selected.length > i) {
                                selected[i] = !selected[i];
                            }
                        }
                    });
                    return;
                }
                // The list is empty, so the tags are hidden and config is requested. The
                // ConfigCallback path calls this method again once loading is done.
                ConfigLoader.loadQuickReplies(this);
                this.labelLayout.setVisibility(View.GONE);
                return;
            } else if (MainActivity.tabFragments == null || MainActivity.tabFragments.size() == 0) {
                ConfigLoader.loadQuickReplies(this);
                this.labelLayout.setVisibility(View.GONE);
                return;
            } else {
                this.selectedLabels = new boolean[MainActivity.tabFragments.size()];
                this.labelLayout.setVisibility(View.VISIBLE);
                this.labelLayout.setAdapter(new BaseSelectableAdapter<LabelOption>(MainActivity.tabFragments) {
                    @Override
                    public final View createView(Object obj) {
                        LabelOption labelOption = (LabelOption) obj;
                        View view = OrderFinishUpThreeMinActivity.this.inflater.inflate(R.layout.order_service_label_item, OrderFinishUpThreeMinActivity.this.labelLayout, false);
                        TextView textView = (TextView) view.findViewById(R.id.label_tv);
                        if (labelOption != null) {
                            textView.setText(labelOption.options);
                        }
                        return view;
                    }
                });
                this.labelLayout.setOnTagClickListener(new MasterLabelTagFlowLayout.OnTagClickListener() {
                    @Override
                    public final void onTagClick(int i) {
                        boolean[] selected = OrderFinishUpThreeMinActivity.this.selectedLabels;
                        if (selected.length > i) {
                            selected[i] = !selected[i];
                        }
                    }
                });
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Called once config has loaded; the labels are then set up again on the main thread.
     */
    @Override
    public final void onLoaded() {
        // The background task only posts setupLabels to the UI thread, because the views may only
        // be changed there.
        BackgroundExecutor.getInstance().execute(() -> runOnUiThread(this::setupLabels));
    }

    @Override
    public final void registerBackHandler(BackHandledFragment backHandledFragment) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on other views are ignored. The close icon falls through to finish.
        if (id != R.id.chat_finish_right_iv) {
            if (id != R.id.next_layout) {
                return;
            }
            // The tip dialog is shown before the checks, so each failed check dismisses it before
            // showing its toast.
            showTipDialog();
            String labels = "";
            boolean[] selected = this.selectedLabels;
            if (selected != null && selected.length > 0) {
                String joined = labels;
                int i = 0;
                // For each set flag, looks up the label id from the same list that setupLabels
                // chose and appends it with a comma. For example, flags {true,false,true} with ids
                // 4,7,9 give "4,9,". If the list is shorter than i, the id is "" and only a comma
                // is added.
                while (true) {
                    boolean[] flags = this.selectedLabels;
                    if (i < flags.length) {
                        if (flags[i]) {
                            StringBuilder builder = new StringBuilder(joined);
                            String labelId = "";
                            if (this.orderInfo != null) {
                                if (this.orderInfo.talkTime == 0) {
                                    if (MainActivity.fragmentRefs != null && MainActivity.fragmentRefs.size() > 0) {
                                        if (MainActivity.fragmentRefs.size() > i) {
                                            labelId = new StringBuilder().append(((LabelOption) MainActivity.fragmentRefs.get(i)).labelId).append("").toString();
                                        }
                                    }
                                } else if (MainActivity.tabFragments != null && MainActivity.tabFragments.size() > 0 && MainActivity.tabFragments.size() > i) {
                                    labelId = new StringBuilder().append(((LabelOption) MainActivity.tabFragments.get(i)).labelId).append("").toString();
                                }
                            }
                            joined = StringUtils.appendAll(builder, labelId, ",");
                        }
                        i++;
                    } else {
                        labels = joined;
                        break;
                    }
                }
            }
            // Drops the trailing comma, so "4,9," becomes "4,9".
            if (!TextUtils.isEmpty(labels) && labels.endsWith(",")) {
                labels = labels.substring(0, labels.length() - 1);
            }
            // Labels are checked before the comment, so each toast names only the first missing
            // input.
            if (TextUtils.isEmpty(labels)) {
                dismissTipDialog();
                ToastUtil.show("Please select labels.");
                return;
            } else if (TextUtils.isEmpty(this.commentEdit.getText().toString())) {
                dismissTipDialog();
                ToastUtil.show("Please input content");
                return;
            } else {
                // orderInfo is non-null here, because selectedLabels only exists when an order was
                // present at setup. The map carries the master and call-order ids, the session
                // user id, the comment and the joined labels. The response goes through the
                // dispatcher to a SubmitCallback that holds this activity.
                ResultDispatcher dispatcher = ResultDispatcher.getInstance();
                OrderDetail order = this.orderInfo;
                String masterId = order.masterId;
                String callOrderId = order.callOrderId;
                String content = this.commentEdit.getText().toString();
                SubmitCallback callback = new SubmitCallback(this);
                HashMap map = new HashMap<>();
                map.put("master_id", masterId);
                map.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
                map.put("ev_call_order_id", callOrderId);
                map.put("content", content);
                map.put("labels", labels);
                ApiClient.enqueue(ApiClient.buildRequest("/Evaluation/save_user_service_feedback", map), new SimpleResultCallback(dispatcher, callback));
                return;
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_up_three_review);
        this.inflater = LayoutInflater.from(this);
        this.nextLayout = this.findViewById(R.id.next_layout);
        this.labelLayout = (MasterLabelTagFlowLayout) this.findViewById(R.id.id_flowlayout);
        this.commentEdit = (EditText) this.findViewById(R.id.comment_edit);
        this.nextLayout.setOnClickListener(this);
        this.findViewById(R.id.chat_finish_right_iv).setOnClickListener(this);
        // The order must be read before setupLabels, because its talkTime decides which label list
        // is shown.
        this.orderInfo = (OrderDetail) this.getIntent().getSerializableExtra("order_info");
        this.setupLabels();
    }
}
