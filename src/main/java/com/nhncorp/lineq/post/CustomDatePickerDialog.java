package com.nhncorp.lineq.post;

import android.app.DatePickerDialog;
import android.content.Context;

import com.nhncorp.lineq.R;

/**
 * Date picker dialog in the app's picker dialog theme.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, R.style.Theme_PickerDialog, listener, year, monthOfYear, dayOfMonth);
	}
}
