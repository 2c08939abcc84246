/*
 * Runs the host's self-start screen: a theme field with a live character counter, a network check
 * and a go button. onCreate runs the RTC engine's last-mile test, stores its status in LiveData
 * and observes both that value and rtcInfo. The go button refuses to start on a bad network result
 * or a theme under 20 characters. Otherwise it posts the start request, whose callback writes into
 * rtcInfo. A text watcher caps the theme at 40 characters. onCreate must run before any click,
 * because onClick uses the view models it creates.
 */
package com.ev.live.real.master;

import app.util.CommonUtils;

import app.util2.ToastUtil;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.DefaultLifecycleObserver;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;

import app.model3.CallState;
import app.model3.LiveChannelInfo;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.master.request.LiveStatusCallback;

import livecall.vm.LiveCallViewModel;

import app.viewmodel2.LiveViewModel;

import app.observer.ObserverDispatch;

import app.master.home2.ResultObserver;

public class MasterStartLiveView implements DefaultLifecycleObserver, View.OnClickListener {

    public RealActivity activity;
    public View rootView;
    public RtcEngine rtcEngine;
    /**
     * Null until onCreate; onClick reads it without a check.
     */
    public LiveCallViewModel startViewModel;
    public LiveViewModel liveViewModel;


    public View startView;

    public TextView priceText;
    public TextView netStatusText;
    public EditText themeEdit;
    public TextView textCountText;

    public MasterStartLiveView(RealActivity activity, View rootView, RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
        this.activity = activity;
        this.rootView = rootView;

        this.startView = rootView.findViewById(R.id.live_master_start_view);

        priceText = this.rootView.findViewById(R.id.live_master_self_price);
        netStatusText = this.rootView.findViewById(R.id.live_master_self_net_status);
        themeEdit = this.rootView.findViewById(R.id.live_master_self_theme_et);
        textCountText = this.rootView.findViewById(R.id.live_master_self_text_num);
        this.rootView.findViewById(R.id.live_master_self_go).setOnClickListener(this);

        // Matches the empty field at start; ThemeTextWatcher updates it on every edit.
        textCountText.setText("0/40");

        themeEdit.addTextChangedListener(new ThemeTextWatcher());

    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

        startViewModel = new ViewModelProvider(activity).get(LiveCallViewModel.class);
        liveViewModel = new ViewModelProvider(activity).get(LiveViewModel.class);


        startViewModel.lastMileLiveData.observe(activity, new ObserverDispatch(this, 10));

        // status holds the return value of enableLastmileTest, logged below.
        CallState state = new CallState();
        state.status = rtcEngine.enableLastmileTest();
        // setValue delivers synchronously on the main thread, so the observer registered above
        // receives this first result at once.
        startViewModel.lastMileLiveData.setValue(state);

        LogUtils.writeLogLine("live start, status  = " + state.status);

        // The start request's result arrives through rtcInfo, so this observer must be registered
        // before any click can send it.
        liveViewModel.rtcInfo.observe(activity, new ResultObserver(this, 11));

    }


    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.live_master_self_go: {
                CallState data = startViewModel.lastMileLiveData.getValue();
                // A null value passes this check, so a missing test result does not block the
                // start; an error code of 4 or more does.
                if (data != null && data.errorCode >= 4) {
                    ToastUtil.showMessage(activity.getString(R.string.live_master_start_net_bad_tips));
                } else {
                    EditText editText = themeEdit;

                    // The theme needs at least 20 characters; for example, 19 characters shows the
                    // tip formatted with 20 and sends nothing.
                    if (editText.getText() == null || editText.getText().length() < 20) {
                        ToastUtil.showMessage(
                                CommonUtils.formatString(R.string.live_master_start_num_less_tips, 20));
                    } else {
                        // The tip dialog is shown before the request is queued.
                        activity.showTipDialog();
                        LiveChannelInfo dto = LiveViewModel.sharedHelper;
                        String masterId = dto.masterId;
                        // The shared room id is sent as the scheduling id.
                        String schedulingId = dto.roomId;
                        String themeStr = themeEdit.getText().toString();

                        MutableLiveData<BaseDto> rtcInfo = liveViewModel.rtcInfo;
                        LogUtils.writeLogLine("live master, requestSelfStartRoomData ---");
                        HashMap map = new HashMap<>();
                        map.put("master_id", masterId);
                        map.put("scheduling_id", schedulingId);
                        map.put("room_notice", themeStr);
                        // LiveStatusCallback writes the response into rtcInfo, which the observer
                        // added in onCreate handles.
                        ApiClient.enqueue(ApiClient.buildRequest("/Master/Livebroadcast/master_diy_live_start", map),
                                new LiveStatusCallback(rtcInfo, masterId));
                    }
                }


                break;
            }
        }
    }

    /**
     * Keeps the counter in step with the field and cuts any text beyond 40 characters.
     */
    public final class ThemeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }

            // Up to 40 characters only updates the counter; for example, 12 characters shows
            // 12/40.
            if (s.length() <= 40) {
                textCountText.setText(s.length() + "/40");
            } else {
                String text = s.toString().substring(0, 40);
                // setText fires this watcher again with the 40-character text, which takes the
                // branch above before this call returns. For example, pasting 45 characters keeps
                // the first 40.
                themeEdit.setText(text);
                // setText moves the cursor to the start, so it is placed back at the end of the 40
                // kept characters.
                themeEdit.setSelection(40);
                textCountText.setText("40/40");
                ToastUtil.showMessage(CommonUtils.formatString(R.string.live_master_start_num_excess_tips, 40));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
