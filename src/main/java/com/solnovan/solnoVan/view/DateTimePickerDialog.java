/*
 * Wraps a DateTimePicker in an alert dialog with a confirm and a cancel button. The picker reports
 * every spinner change into mInfo, and pressing the confirm button hands that value to the
 * registered set listener. Cancel has no click handler.
 */
package com.solnovan.solnoVan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.entity.TimeInfo;

import java.text.DecimalFormat;

public class DateTimePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private DateTimePicker mDateTimePicker;

	private TimeInfo mInfo;

	private OnDateTimeSetListener mOnDateTimeSetListener;

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, TimeInfo info);
	}

	public DateTimePickerDialog(Context context, TimeInfo data, boolean WeekOrTime) {
		super(context);
		mInfo = data;
		mDateTimePicker = new DateTimePicker(context, data, WeekOrTime);
		setView(mDateTimePicker);

		mDateTimePicker
				.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
					@Override
					public void onDateTimeChanged(DateTimePicker view, TimeInfo info) {
						// The picker passes back the TimeInfo it was built with, so this keeps
						// pointing at the caller's object, already changed.
						mInfo = info;
					}
				});

		setButton(context.getString(R.string.btnAdvanced), this);
		setButton2(context.getString(R.string.cancel),
				(DialogInterface.OnClickListener) null);

	}

	// 格式化为两位数
	public String transfer(double param) {
		DecimalFormat df = new DecimalFormat("00");
		return df.format(param);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mOnDateTimeSetListener != null) {
			mOnDateTimeSetListener.OnDateTimeSet(this, mInfo);
		}
	}
}
