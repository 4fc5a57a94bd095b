/*
 * Edits a caller's TimeInfo with spinners in one of two modes chosen at construction: a single
 * weekday spinner, or an hour spinner from 0 to 24 with a minute spinner offering only 00 or 30.
 * Each change listener writes straight into that TimeInfo and then hands the same object to the
 * registered listener, if one is set. Spinners of the unused mode are never created and stay null.
 */
package com.solnovan.solnoVan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.entity.TimeInfo;

import java.text.DecimalFormat;

public class DateTimePicker extends FrameLayout {

	private NumberPicker mSpinnerH;

	private NumberPicker mSpinnerM;

	private NumberPicker mSpinnerD; // 星期

	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	private TimeInfo mInfo;

	/**
	 * Spinner values are indices into these labels, so a stored week must equal one label exactly
	 * to be selected.
	 */
	private String[] week = getResources().getStringArray(R.array.week);

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, TimeInfo info);
	}

	/**
	 * 修改分钟
	 */
	private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Index 0 maps to "00" and index 1 to "30", the only two positions the spinner allows.
			int temp = mSpinnerM.getValue();
			if (temp == 1) {
				mInfo.mimute = "30";
			} else if (temp == 0) {
				mInfo.mimute = "00";
			}
			onDateTimeChanged();
		}
	};
	/**
	 * 修改小时
	 */
	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mInfo.hour = transfer(mSpinnerH.getValue());
			// Hour 24 forces the minute to 00 and locks it, so 24:30 cannot be picked; any other
			// hour unlocks the minute again.
			if (mSpinnerH.getValue() == 24) {
				mSpinnerM.setValue(0);
				mInfo.mimute = "00";
				mSpinnerM.setEnabled(false);
			} else {
				mSpinnerM.setEnabled(true);
			}
			onDateTimeChanged();
		}
	};
	/**
	 * 修改星期
	 */
	private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// For example, value 2 stores the third weekday label.
			mInfo.week = week[newVal];
			onDateTimeChanged();
		}
	};

	@SuppressLint("InlinedApi")
	public DateTimePicker(Context context, TimeInfo data, boolean WeekOrTime) {
		super(context);
		mInfo = data;
		if (WeekOrTime) { // 设置星期
			inflate(context, R.layout.record_set_number_picker, this);
			mSpinnerD = (NumberPicker) findViewById(R.id.np_date);
			mSpinnerD.setDisplayedValues(week);
			mSpinnerD.setMinValue(0);
			mSpinnerD.setMaxValue(week.length - 1);
			// If no label matches the stored week, no value is set.
			for (int i = 0; i < week.length; i++) {
				if (week[i].equals(data.week)) {
					mSpinnerD.setValue(i);
					break;
				}
			}
			mSpinnerD.setOnValueChangedListener(mOnDateChangedListener);
			mSpinnerD.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		} else { // 设置时间
			inflate(context, R.layout.record_settime, this);
			mSpinnerH = (NumberPicker) findViewById(R.id.np_hour);
			mSpinnerH.setMaxValue(24);
			mSpinnerH.setMinValue(0);
			// The stored hour must parse as an integer, or construction throws.
			mSpinnerH.setValue(Integer.parseInt(data.hour));
			mSpinnerH.setOnValueChangedListener(mOnHourChangedListener);
			mSpinnerH.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			mSpinnerM = (NumberPicker) findViewById(R.id.np_minute);
			String[] mimute = {"00", "30"};
			mSpinnerM.setMaxValue(1);
			mSpinnerM.setMinValue(0);
			mSpinnerM.setDisplayedValues(mimute);
			if (data.hour.equals("24")) {
				mSpinnerM.setValue(0);
				mSpinnerM.setEnabled(false);
			}
			// Any stored minute other than "00" selects the 30 position.
			if (data.mimute.equals("00")) {
				mSpinnerM.setValue(0);
			} else {
				mSpinnerM.setValue(1);
			}
			mSpinnerM.setOnValueChangedListener(mOnMinuteChangedListener);
			mSpinnerM.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		}
	}

	// 格式化为两位数
	public String transfer(double param) {
		DecimalFormat df = new DecimalFormat("00");
		return df.format(param);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateTimeChanged(this, mInfo);
		}
	}

}
