/*
 * In picker mode, a wheel of today/tomorrow and a wheel of whole hours are filled, and confirm
 * turns the chosen slot into epoch seconds. That value is stored in preferences and, when a
 * listener is set, sent through MasterRequests.switchServiceState with a state code chosen by
 * subscribeType. In calendar mode, confirm only opens BrideDorActivity. WheelDayListener and
 * WheelTimeListener keep dayIndex and timeIndex in step with the wheels, and onClick reads them.
 * An unchecked option or an unusable selection sends 0.
 */
package master.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.birth.CommonUtils;
import app.live.util.LogUtils;
import app.master.home2.MasterRequests;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.calendar.BrideDorActivity;
import com.ev.live.master.home.helper.MasterStateHelper;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.widget.wheelview.view.WheelView;

import wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预约时间选择弹层
 */
public final class SubscribeDialog extends Dialog implements View.OnClickListener {
    /**
     * When false, confirm skips the time calculation and sends 0.
     */
    public boolean selected = true;  //是否选择预约时间
    public Context context;
    public WheelView dayWheel;  //天数显示
    public WheelView timeWheel;//时间显示
    public ImageView selectIcon;
    /**
     * Must be set before initView, which branches on it.
     */
    public boolean goToCalendar = false;
    /**
     * 9002, 9001 and 9003 map to states 1, 2 and 3 and to the phone, chat and live spinners; other
     * values send nothing.
     */
    public int subscribeType;//预约类型
    /**
     * When set, it is cast to MasterStateHelper. When null, confirm only stores the time and
     * dismisses.
     */
    public SubscribeListener listener;
    /**
     * These defaults remain when the month index is out of range. Built labels use the form "day
     * month", which onClick splits apart again.
     */
    public String todayLabel = "Today";
    public String tomorrowLabel = "Tomorrow";

    //各个时间列表
    public ArrayList dayItems = new ArrayList(2);
    /**
     * Holds only the hours after the current one. For example, at 21:xx it holds "22:00" and
     * "23:00", and at 23:xx it is empty.
     */
    public ArrayList todayTimeItems = new ArrayList(24);//今天时间：储存所有应显示数据
    public ArrayList tomorrowTimeItems = new ArrayList(24);

    /**
     * 0 selects today's list and 1 selects tomorrow's; the wheel listeners keep both indexes
     * current.
     */
    public int dayIndex = 0;
    public int timeIndex = 0;

    public interface SubscribeListener {
    }

    public SubscribeDialog(MainActivity context, int subscribeType) {
        super(context, R.style.dim_dialog);
        this.subscribeType = subscribeType;
        // Picker mode: the wheels and selectIcon are looked up and filled.
        goToCalendar = false;
        initView(context);
    }

    /**
     * Calendar mode shows only the hint and a button to BrideDorActivity. dayWheel,
     * timeWheel and selectIcon stay null.
     */
    public SubscribeDialog(MainActivity context) {
        super(context, R.style.dim_dialog);
        goToCalendar = true;
        initView(context);

    }

    public final void initView(MainActivity context) {
        // Kept for starting BrideDorActivity from onClick.
        this.context = context;

        setContentView(R.layout.master_subscribe_dialog);
        setCanceledOnTouchOutside(true);

        View cancel = findViewById(R.id.cancel_btn);

        View okBtn = findViewById(R.id.confirm_btn);
        TextView okTv = findViewById(R.id.confirm_tv);
        cancel.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        if (goToCalendar) {
            //添加直播变更的提示文言，把确认控件文言修改为去变更
            findViewById(R.id.master_subscribe_hint_tv).setVisibility(View.VISIBLE);
            okTv.setText(R.string.master_goto_calendar_ok);
        } else {
            //直播预约日期选择功能
            findViewById(R.id.master_subscribe_wheel_layout).setVisibility(View.VISIBLE);//wheel
            View selectLayout = findViewById(R.id.master_schedule_select_layout);
            selectLayout.setVisibility(View.VISIBLE);
            // The select layout only gets a click listener in this branch, so the toggle in
            // onClick never runs with a null selectIcon.
            selectIcon = findViewById(R.id.master_subscribe_select_iv);
            selectLayout.setOnClickListener(this);

            dayWheel = findViewById(R.id.master_subscribe_wheel_day);
            timeWheel = findViewById(R.id.master_subscribe_wheel_time);
            okTv.setText(R.string.ok);
            // Needs the wheels found above.
            initTimeWheel();
        }
    }

    private void initTimeWheel() {
        dayWheel.setCyclic(false);
        timeWheel.setCyclic(false);
        dayWheel.setLineSpacingMultiplier(2.0f);
        timeWheel.setLineSpacingMultiplier(2.0f);
        dayWheel.setTextColorCenter(0xFF9F13C5);
        dayWheel.setTextColorOut(0xFFB1B1B1);
        dayWheel.setTypeface(SessionHelper.getFont("font_medium"));
        timeWheel.setTextColorCenter(0xFF9F13C5);
        timeWheel.setTextColorOut(0xFFB1B1B1);
        timeWheel.setTypeface(SessionHelper.getFont("font_medium"));

        // Both wheels read "now" once here. The lists are not refreshed while the dialog stays
        // open.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int todayMonth = calendar.get(Calendar.MONTH);
        final int todayDay = calendar.get(Calendar.DATE);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final String[] monthsShort = CommonUtils.MONTHS_SHORT;
        if (todayMonth < 12) {
            // The single space is what onClick splits on to recover the day and the month.
            todayLabel = todayDay + " " + monthsShort[todayMonth];//今天月日显示：2 Dec 形式
        }
        todayTimeItems.clear();
        // Starts at the next whole hour, so the current hour cannot be chosen.
        for (int i = hour + 1; i < 24; i++) {
            todayTimeItems.add(i + ":00");
        }

        // Tomorrow is found by adding 86,400,000 ms to the current time.
        calendar.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000);//获取到明天月日
        final int tomorrowMonth = calendar.get(Calendar.MONTH);
        final int tomorrowDay = calendar.get(Calendar.DATE);
        final String[] monthsShort2 = CommonUtils.MONTHS_SHORT;
        if (tomorrowMonth < 12) {
            tomorrowLabel = tomorrowDay + " " + monthsShort2[tomorrowMonth];
        }
        // Filled only once, because initTimeWheel runs once per dialog from initView.
        for (int i = 0; i < 24; i++) {
            tomorrowTimeItems.add(i + ":00");
        }

        dayItems.clear();
        dayItems.add(todayLabel);
        dayItems.add(tomorrowLabel);
        dayWheel.setAdapter(new ArrayWheelAdapter(dayItems, 1));

        // From 22:00, today has at most "23:00" left, so tomorrow is preselected. For example, at
        // 22:30 dayIndex starts at 1.
        if (hour < 22) {  //小于22点显示 Today今天  否则显示Tomorrow明天
            dayWheel.setCurrentItem(0);
            dayIndex = 0;
            timeWheel.setAdapter(new ArrayWheelAdapter(todayTimeItems, 1));
        } else {
            dayWheel.setCurrentItem(1);
            dayIndex = 1;
            timeWheel.setAdapter(new ArrayWheelAdapter(tomorrowTimeItems, 1));
        }
        dayWheel.setOnItemSelectedListener(new WheelDayListener(SubscribeDialog.this));//today和Tomorrow滑动的监听
        timeWheel.setOnItemSelectedListener(new WheelTimeListener(SubscribeDialog.this));//设置时间段那些，滑动监听
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.master_schedule_select_layout) {
            selected = !selected;
            selectIcon.setImageResource(selected ? R.drawable.master_icon_selected : R.drawable.master_icon_unselected);
        } else if (id == R.id.confirm_btn) {
            if (goToCalendar) {
                // Ignored when AppUtils.isFastClick() returns true.
                if (!AppUtils.isFastClick()) {
                    Context context2 = context;
                    int i = BrideDorActivity.INITIAL_PAGE;
                    context2.startActivity(new Intent(context2, BrideDorActivity.class));
                    dismiss();
                }
            } else {
                // The calendar starts at "now"; the fields below overwrite only the date, month,
                // hour, minute and second.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                long subscribeTime = 0;
                if (selected) {
                    try {
                        if (dayItems.size() > dayIndex) {
                            String day = (String) dayItems.get(dayIndex);
                            String[] items = day.split(" ");
                            // The default "Today"/"Tomorrow" labels split into one part, so the
                            // date and month keep the current values.
                            if (items.length == 2) {
                                calendar.set(Calendar.DATE, Integer.valueOf(items[0]));
                                //未匹配到月份时按一月处理
                                int month = 0;
                                for (int i = 0; i < 12; i++) {
                                    if (CommonUtils.MONTHS_SHORT[i].equals(items[1])) {
                                        month = i;
                                        break;
                                    }
                                }
                                calendar.set(Calendar.MONTH, month);
                                // A month earlier than the current one means a year boundary was
                                // crossed. For example, today in December and tomorrow in January
                                // gives month 0 < 11, so one year is added.
                                if (month < Calendar.getInstance().get(Calendar.MONTH)) {
                                    calendar.add(Calendar.YEAR, 1);
                                }
                            }
                        }
                        // If today's list is empty, get throws, the catch below runs, and 0 is
                        // sent.
                        String subscribeTimeStr = dayIndex == 0 ? (String) todayTimeItems.get(timeIndex) : (String) tomorrowTimeItems.get(timeIndex);
                        if (subscribeTimeStr != null && subscribeTimeStr.contains(":")) {
                            // For example, "14:00" sets the hour to 14.
                            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(subscribeTimeStr.split(":")[0]));
                        }
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        // Only a future time is kept, stored as seconds. A past or equal time
                        // leaves 0.
                        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                            subscribeTime = calendar.getTimeInMillis() / 1000;
                            PrefsHelper.putLong("master_subscribe_time_key", subscribeTime);
                        }
                    } catch (Exception e) {
                        // Any parse or index error falls back to 0, meaning no scheduled time.
                        subscribeTime = 0;
                    }
                }

                LogUtils.writeLogLine("live subscribe time = " + SessionHelper.formatDate(subscribeTime, true));
                if (listener != null) {
                    MasterStateHelper helper = (MasterStateHelper) listener;
                    if (subscribeType == 9002) {
                        helper.phoneLoadingSpin.setVisibility(View.VISIBLE);
                        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 1, subscribeTime, helper.viewModel.roomInfo);
                    } else if (subscribeType == 9001) {
                        helper.chatLoadingSpin.setVisibility(View.VISIBLE);
                        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 2, subscribeTime, helper.viewModel.roomInfo);
                    } else if (subscribeType == 9003) {
                        helper.liveLoadingSpin.setVisibility(View.VISIBLE);
                        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 3, subscribeTime, helper.viewModel.roomInfo);
                    }
                    // The schedule key is only written for a real time. A 0 leaves the previous
                    // value in place.
                    if (subscribeTime > 0) {
                        PrefsHelper.putLong("key_master_schedule_time", subscribeTime);
                    }
                }
                // Dismissed whether or not a listener was set or a time was found.
                dismiss();
            }
        }
    }
}
