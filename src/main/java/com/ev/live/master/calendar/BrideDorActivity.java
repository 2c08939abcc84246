/*
 * Runs a master's weekly availability calendar. onCreate scopes a CallViewModel to this activity
 * and fetches the week's record for a logged-in master. It binds the view model's LiveData to the
 * permission hint, the submit button and the result handling, while a paged calendar and a month
 * title show the week. Submitting compares the last saved slots with the current selection and
 * posts the cancelled slot ids and the new time ranges. The two flags read by hasUnsavedChanges
 * decide whether a submit does anything and whether leaving needs confirmation.
 */
package com.ev.live.master.calendar;

import app.util2.ToastUtil;
import app.util2.StatusBarUtils;
import app.util2.AppUtils;

import app.ui.ConfirmDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.MiscHelpers;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import share2.ShareUtils;
import live.call.viewmodel.CallViewModel;
import api.model.BaseDto;
import app.schedule.CalendarSlot;
import app.schedule.HourItem;
import brideDor.CalendarAuthCallback;
import brideDor.CalendarBackgroundObserver;
import brideDor.CalendarHintObserver;
import brideDor.MultiCaseObserver;
import brideDor.ScheduleListCallback;
import ui.calendar.CalendarPagerAdapter;
import app.observer.ObserverDispatch;
import app.util5.ApiClient;
import app.birth.CommonUtils;

public class BrideDorActivity extends BaseActivity implements View.OnClickListener {
	public static final  int              INITIAL_PAGE = 0;
	public               ViewPager        viewPager;
	public               CallViewModel viewModel;
	
	/**
	 * A LiveData that was never set returns null, which counts as false here instead of failing on
	 * unboxing; either flag being true counts as unsaved work.
	 */
	public final boolean hasUnsavedChanges() {
		boolean hasModified = viewModel.loadingFlag.getValue() == null ? false : viewModel.loadingFlag.getValue();
		boolean hasHourRemainingModified = viewModel.refreshFlag.getValue() == null ? false : viewModel.refreshFlag.getValue();
		return hasModified || hasHourRemainingModified;
	}
	
	
	/**
	 * The system back key and the header back control both come here. With unsaved changes the
	 * user must confirm: the positive choice dismisses the dialog and then finishes, and the
	 * negative one only dismisses it.
	 */
	@Override
	public final void onBackPressed() {
		if (hasUnsavedChanges()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitleRes(R.string.master_calendar_leave_no_save);
			dialog.setPositiveText(R.string.confirm_ok);
			dialog.setNegativeText(R.string.cancel);
			dialog.listener = new ConfirmDialog.ConfirmListener() {
				@Override
				public final void onPositive() {
					dialog.dismiss();
					BrideDorActivity.this.finish();
				}
				
				@Override
				public final void onNegative() {
					dialog.dismiss();
				}
			};
			dialog.show();
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.calendar_activity_header_back: {
				onBackPressed();
				break;
			}
			case R.id.calendar_activity_head_tips: {
				Analytics.reportEvent(null, "master_calendar_tips_click", true);
				ShareUtils.openUrl(this, "https://app.example/home/calendar");
				break;
			}
			// Finishes directly, without the unsaved-changes prompt that the header back control
			// goes through.
			case R.id.calendar_no_permission_btn: {
				finish();
				break;
			}
			case R.id.calendar_set_avail_btn: {
				// Double taps are dropped first, and the submit does nothing at all unless
				// hasUnsavedChanges is true.
				if (AppUtils.isFastClick()) return;
				if (hasUnsavedChanges()) {
					// Stays "0" when no slot is cancelled, so cancel_ids is never sent empty.
					String cancelIds = "0";
					BaseDto lockInfo = viewModel.resultDto.getValue();
					// Blocks resubmission while resultDto reports type 2, showing only the wait
					// toast; the submit path below stores new BaseDto(2) into resultDto.
					if (lockInfo != null && lockInfo.type == 2) {
						ToastUtil.showToast(R.string.wait_a_moment_tips);
					} else {
						// 计算应该cancel的时间index id
						HashSet<Integer> cancelIndexSet = new HashSet<>();
						JSONArray calendarJsonArray = new JSONArray();
						List<HourItem> lastSavedIndexList = new ArrayList<>();
						List<HourItem> newIndexList = new ArrayList<>();
						int weekStartTime = MiscHelpers.weekStartSeconds();
						// The saved side combines dataList with selectedList, and the new side
						// combines the hours of weekHours and selectedWeekHours. Missing sources
						// are skipped, so if one side is empty, every slot on the other side
						// counts as changed.
						List<HourItem> gotoSaveSlot = viewModel.dataList;
						List<HourItem> adminModifySlot = viewModel.selectedList;
						if (gotoSaveSlot != null) {
							lastSavedIndexList.addAll(gotoSaveSlot);
						}
						if (adminModifySlot != null) {
							lastSavedIndexList.addAll(adminModifySlot);
						}
						if (viewModel.weekHours.getValue() != null) {
							newIndexList.addAll(viewModel.weekHours.getValue().hours);
						}
						if (viewModel.selectedWeekHours.getValue() != null) {
							newIndexList.addAll(viewModel.selectedWeekHours.getValue().hours);
						}
						// 过滤
						List<CalendarSlot> filterLastSavedIndex = MiscHelpers.bookedRanges(weekStartTime, lastSavedIndexList);
						List<CalendarSlot> filterNewIndex = MiscHelpers.bookedRanges(weekStartTime, newIndexList);
						
						// Slots are matched with List.contains, so matching relies on
						// CalendarSlot.equals. A saved slot that is absent from the new list has
						// its id queued for cancellation, and the HashSet keeps each id only once.
						int lastIndexLength = filterLastSavedIndex.size();
						for (int i = 0; i < lastIndexLength; i++) {
							CalendarSlot tempLastIndex = filterLastSavedIndex.get(i);
							boolean hasSame = filterNewIndex.contains(tempLastIndex);
							if (!hasSame) {
								cancelIndexSet.add(tempLastIndex.id);
							}
						}
						
						int newIndexLength = filterNewIndex.size();
						// The reverse pass sends only newly added ranges, so slots on both sides
						// are neither cancelled nor re-sent. Example: saved slots with ids 5 and
						// 7, plus new slots matching 7 and one new range, give cancel_ids "5" and
						// a calendar_list holding only that range's start_time and end_time.
						for (int i = 0; i < newIndexLength; i++) {
							CalendarSlot tempNewIndex = filterNewIndex.get(i);
							boolean hasSame = filterLastSavedIndex.contains(tempNewIndex);
							if (!hasSame) {
								JSONObject calendarJson = new JSONObject();
								try {
									calendarJson.put("start_time", tempNewIndex.startTime);
									calendarJson.put("end_time", tempNewIndex.endTime);
								} catch (Exception ignored) {
								
								}
								calendarJsonArray.put(calendarJson);
							}
						}
						
						// Joins the ids with commas and no trailing separator; for example, ids 3
						// and 9 give "3,9" or "9,3", because HashSet iteration order is not
						// defined.
						if (cancelIndexSet.size() > 0) {
							StringBuilder cancelIdsSb = new StringBuilder();
							int len = cancelIndexSet.size();
							Object[] indexarray = cancelIndexSet.toArray();
							for (int i = 0; i < len; i ++) {
								if (i == 0) {
									cancelIdsSb.append(indexarray[i]);
								} else {
									cancelIdsSb.append(",").append(indexarray[i]);
								}
							}
							cancelIds = cancelIdsSb.toString();
						}
						String calendarList = calendarJsonArray.toString();
						CallViewModel viewModel = this.viewModel;
						// The form post goes out only for a logged-in session, with no files
						// attached, and ScheduleListCallback receives the view model to handle the
						// response.
						if (SessionHelper.isLoggedIn()) {
							HashMap<String, String> params = new HashMap<>();
							params.put("start_week_time", String.valueOf(MiscHelpers.weekStartSeconds()));
							params.put("cancel_ids", cancelIds);
							params.put("calendar_list", calendarList);
							String anchor = ApiClient.getBaseUrl() + "/Master/appointment/master_calendar_fill_in";
							ScheduleListCallback callback = new ScheduleListCallback(viewModel);
							ApiClient.postForm(params, new File[] {}, new String[] {}, "", anchor, callback);
						}

						// These steps run whether or not the request was sent, so resultDto takes
						// the value the guard above checks as soon as a submit is accepted, and
						// its ObserverDispatch observer is notified.
						this.viewModel.resultDto.setValue(new BaseDto(2));
						showTipDialog();
						Analytics.reportEvent(null, "master_calendar_set_submit_click", true);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setLightStatusBar(this, true);
		setContentView(R.layout.master_calendar_acitivty);
		// ViewModelProvider(this) scopes the CallViewModel to this activity, so the same instance
		// survives configuration changes.
		ViewModelProvider viewModelProvider = new ViewModelProvider(this);
		this.viewModel = viewModelProvider.get(CallViewModel.class);
		viewPager = findViewById(R.id.master_calendar_view_pager);
		TextView headTitle = findViewById(R.id.calendar_activity_head_title);
		
		View headBack = findViewById(R.id.calendar_activity_header_back);
		View headToolTips = findViewById(R.id.calendar_activity_head_tips);
		View headBtn = findViewById(R.id.calendar_set_avail_btn);
		View notPermission = findViewById(R.id.calendar_no_permission_view);
		View notPermissionBtn = findViewById(R.id.calendar_no_permission_btn);
		TextView noPermissionTv = findViewById(R.id.calendar_no_permission_tv);
		
		headBack.setOnClickListener(this);
		headToolTips.setOnClickListener(this);
		headBtn.setOnClickListener(this);
		notPermissionBtn.setOnClickListener(this);
		
		CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		CallViewModel viewModel = this.viewModel;
		// The initial record fetch for this master and week only runs when SessionHelper.isLoggedIn() holds.
		if (SessionHelper.isLoggedIn()) {
			HashMap<String, String> params = new HashMap<>();
			params.put("master_id", String.valueOf(SessionHelper.getMasterId()));
			params.put("start_week_time", String.valueOf(MiscHelpers.weekStartSeconds()));
			String url = ApiClient.buildUrl("/Master/appointment/master_calendar_record", params);
			CalendarAuthCallback callback = new CalendarAuthCallback(viewModel);
			ApiClient.get(url, false, callback);
		}
		
		showTipDialog();
		// The observers are bound to this activity's lifecycle, so they get updates only while it
		// is started and are removed when it is destroyed.
		this.viewModel.labelItems.observe(this, new CalendarHintObserver(this, notPermission, noPermissionTv));
		this.viewModel.loadingFlag.observe(this, new CalendarBackgroundObserver(this, headBtn));
		this.viewModel.refreshFlag.observe(this, new MultiCaseObserver(0, this, headBtn));

		this.viewModel.resultDto.observe(this, new ObserverDispatch(this, 1));
		Calendar tempCalendar = Calendar.getInstance();
		// MiscHelpers.weekStartSeconds() is taken as seconds here, hence the conversion to milliseconds.
		tempCalendar.setTimeInMillis(MiscHelpers.weekStartSeconds() * 1000L);
		// Calendar.MONTH is zero-based, so it runs from 0 to 11. futureMonth is the month seven
		// days after the week start: for a week that begins in the last days of a month it is the
		// next month, and December rolls over to 0.
		int month = tempCalendar.get(Calendar.MONTH);
		final Calendar futureCalendar = Calendar.getInstance();
		futureCalendar.setTimeInMillis(MiscHelpers.weekStartSeconds() * 1000L + 7 * 24 * 60 * 60 * 1000L);
		final int futureMonth = futureCalendar.get(Calendar.MONTH);
		headTitle.setText(CommonUtils.MONTHS_LONG[month % 12]);
		
		final int finalMonth = month;
		viewPager.addOnPageChangeListener(new CalendarPageListener(headTitle, finalMonth, futureMonth));
	}
}
