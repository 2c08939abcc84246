/*
 * Keeps a month title in step with a calendar pager. The two month numbers are fixed at
 * construction, and each page selection writes one of them into the title view; scroll callbacks
 * are ignored.
 */
package com.ev.live.master.calendar;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.birth.CommonUtils;

public final class CalendarPageListener implements ViewPager.OnPageChangeListener {
	public final TextView titleView;
	
	public final int currentMonth;
	public final int nextMonth;

	public CalendarPageListener(TextView titleView, int currentMonth, int nextMonth) {
		this.titleView = titleView;
		this.currentMonth = currentMonth;
		this.nextMonth = nextMonth;
	}

	@Override
	public final void onPageScrolled(int position, float percent, int dw) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Page 0 shows currentMonth and any other position shows nextMonth; % 12 keeps the index
		// within 0 to 11.
		if (position == 0) {
			this.titleView.setText(CommonUtils.MONTHS_LONG[this.currentMonth % 12]);
		} else {
			this.titleView.setText(CommonUtils.MONTHS_LONG[this.nextMonth % 12]);
		}

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
