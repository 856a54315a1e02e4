/*
 * Builds a time picker from two NumberPickers in a centered LinearLayout that is set as the
 * AlertDialog's view; the OK button reports their current values to the listener, while Cancel
 * closes the dialog without a callback.
 */
package com.nhncorp.lineq.post;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nhncorp.lineq.R;

/**
 * Time picker dialog made of an hour and a minute column; the minute column can be hidden so only
 * the hour is picked.
 */
public class CustomTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnTimeSetListener {
		void onTimeSet(int hourOfDay, int minute);
	}

	private final OnTimeSetListener onTimeSetListener;
	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;

	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		super(context, R.style.Theme_PickerDialog);
		onTimeSetListener = listener;

		hourPicker = new NumberPicker(context);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		// In 12-hour mode the hour picker still holds values 0 to 23 and only swaps the shown
		// labels, so getValue stays a 24-hour hour: 0 shows 12 AM, 12 shows 12 PM, 13 shows 1 PM.
		if (!is24HourView) {
			String[] hours = new String[24];
			for (int i = 0; i < hours.length; i++) {
				hours[i] = (i % 12 == 0 ? 12 : i % 12) + (i < 12 ? " AM" : " PM");
			}
			hourPicker.setDisplayedValues(hours);
		}
		// setValue comes after setMinValue, setMaxValue and the labels so the range it is checked
		// against is already in place.
		hourPicker.setValue(hourOfDay);

		minutePicker = new NumberPicker(context);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setValue(minute);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(hourPicker);
		layout.addView(minutePicker);
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
	}

	/**
	 * Hiding the minute column only changes what is shown; onClick still passes minutePicker's
	 * value, which stays the initial minute unless the user changed it before hiding.
	 */
	public void setMinutePickerVisibility(int visibility) {
		minutePicker.setVisibility(visibility);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (onTimeSetListener != null) {
			onTimeSetListener.onTimeSet(hourPicker.getValue(), minutePicker.getValue());
		}
	}
}
