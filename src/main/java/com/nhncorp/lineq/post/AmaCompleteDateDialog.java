/*
 * Lets the user pick when an AMA closes, as a date plus a whole hour, or mark it as having no end.
 * The allowed range runs from the start of the hour two hours ahead up to 720 hours from now. The
 * caller creates the dialog with getInstance, registers the listeners, and on the positive click
 * reads getSelectedMilliseconds and isInfiniteTime. onCreateDialog builds the popup, restores the
 * infinite toggle from the arguments and seeds mCalendar through initCalendar. Each date or hour
 * chosen in a picker goes through updateDateAndTimeText, which clamps it into a range recomputed
 * from the current clock and redraws the labels.
 */
package com.nhncorp.lineq.post;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.galredor.android.base.util.UIUtils;

import java.util.Calendar;
import java.util.Locale;

public class AmaCompleteDateDialog extends DialogFragment {
    protected static final String TAG = AmaCompleteDateDialog.class.getSimpleName();
    public static final String KEY_AMA_COMPLETE_DATE = "key_ama_complete_date";
    public static final String KEY_AMA_INFINITE_TIME = "key_ama_infinite_time";
    private static final int DEFAULT_AMA_CLOSE_DATE = 30;
    /**
     * Lower bound: now plus this many hours, with minutes, seconds and milliseconds set to zero.
     */
    private static final int MIN_AMA_CLOSE_HOUR = 2;
    /**
     * Upper bound: now plus this many hours (720 hours is 30 days), not truncated.
     */
    private static final int MAX_AMA_CLOSE_HOUR = 720;
    /**
     * The selected closing time; null until initCalendar runs inside onCreateDialog.
     */
    private Calendar mCalendar;
    /**
     * Both bound fields are overwritten on every getMinCalendar or getMaxCalendar call and only
     * hold the last computed value.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    
    private View dateLayout;
    private View timeLayout;
    private TextView dateText;
    private TextView timeText;
    private View InfiniteTimeLayout;
    
    /**
     * Called only if the selection is still in range when the positive button is clicked.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    
    private final OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ama_complete_date_layout) {
                showDatePickerDialog();
            } else if (id == R.id.ama_complete_time_layout) {
                showTimePickerDialog();
            } else if (id == R.id.ama_complete_infinite_time) {
                onClickInfiniteTime();
            }
        }

    };

    /**
     * A value of 0 or less counts as no preset time, and the dialog then starts at the maximum.
     */
    public static AmaCompleteDateDialog getInstance(long millis, boolean isInfiniteTime) {
        AmaCompleteDateDialog instance = new AmaCompleteDateDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_AMA_COMPLETE_DATE, millis);
        args.putBoolean(KEY_AMA_INFINITE_TIME, isInfiniteTime);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OnClickListener onClickPositiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bounds come from the clock at click time, so a value that was in range when
                // picked can fall below the minimum if the dialog stayed open. The dialog is
                // dismissed on every path, after the warning when out of range.
                if(mCalendar.before(getMinCalendar())){
                    showMinDateWarningDialog();
                } else if(mCalendar.after(getMaxCalendar())){
                    showMaxDateWarningDialog();
                } else if(positiveListener != null){
                    positiveListener.onClick(v);
                }
                dismiss();
            }

        };

        CustomPopup.Builder builder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.AMA_COMPLETE_DATE, onClickPositiveListener);
        builder.setOnNegativeListener(negativeListener);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ama_complete_date_dialog, null);
        
        dateLayout = view.findViewById(R.id.ama_complete_date_layout);
        dateLayout.setOnClickListener(onClickListener);
        
        dateText = (TextView) view.findViewById(R.id.ama_complete_date_text);
        
        timeLayout = view.findViewById(R.id.ama_complete_time_layout);
        timeLayout.setOnClickListener(onClickListener);
        
        timeText = (TextView) view.findViewById(R.id.ama_complete_time_text);
        
        InfiniteTimeLayout = view.findViewById(R.id.ama_complete_infinite_time); 
        InfiniteTimeLayout.setVisibility(View.VISIBLE);
        InfiniteTimeLayout.setOnClickListener(onClickListener);
        // Restored before setDateTimeLayoutState so the date and time rows start disabled when the
        // dialog opens with the infinite option.
        InfiniteTimeLayout.setSelected(getArguments().getBoolean(KEY_AMA_INFINITE_TIME, false));
        
        setDateTimeLayoutState();
        
        // Has to follow the findViewById calls, because updateDateAndTimeText writes into dateText
        // and timeText.
        initCalendar();
        updateDateAndTimeText();

        builder.setCustomView(view);
        return builder.create();
    }

    private void initCalendar(){
        mCalendar = getCalendarWithHour();
        // A preset is used only when it is positive and the infinite flag is off. Example: with
        // the minimum at 12:00 and a preset of 11:00, the value becomes 12:00:01.
        if (hasTimeAtArguments()) { 
            long time = getArguments().getLong(KEY_AMA_COMPLETE_DATE);
            if( time > 0){
                mCalendar.setTimeInMillis(time);
            }
            if (mCalendar.before(getMinCalendar())) {
                mCalendar.setTimeInMillis(getMinCalendar().getTimeInMillis() + DateUtils.SECOND_IN_MILLIS);
            }
        } else { // 무제한 선택 또는 지정된 시간 없음
            // With no preset, or with the infinite flag on, the pickers start at the maximum, now
            // plus 720 hours.
            mCalendar.setTimeInMillis(getMaxCalendar().getTimeInMillis());
        }
    }
    
    private void setTimeButtonText(int hour){
        timeText.setText(getResources().getString(R.string.writepost_ama_time_format, hour));
    }
    
    private void setDateButtonText(int year, int month, int day){
        // Calendar months are 0-based, so January (0) is shown as 1.
        dateText.setText(getResources().getString(R.string.writepost_ama_date_format, year, month + 1, day));
    }
    
    private boolean hasTimeAtArguments() {
        // getLong returns 0 for a missing key, so a missing time counts as no preset.
        return getArguments() != null 
                && getArguments().getLong(KEY_AMA_COMPLETE_DATE) > 0
                && !getArguments().getBoolean(KEY_AMA_INFINITE_TIME);
    }

    private void onClickInfiniteTime() {
        InfiniteTimeLayout.setSelected(!InfiniteTimeLayout.isSelected());
        setDateTimeLayoutState();
    }

    /**
     * Only switches the rows on or off; mCalendar keeps its value, so turning the infinite option
     * off shows the last picked time again.
     */
    private void setDateTimeLayoutState() {
        if (InfiniteTimeLayout.isSelected()) {
            dateLayout.setEnabled(false);
            timeLayout.setEnabled(false);
        } else {
            dateLayout.setEnabled(true);
            timeLayout.setEnabled(true);
        }
    }

    private void updateDateAndTimeText() {
        if (mCalendar == null) {
            initCalendar();
        }
        Calendar minCalendar = getMinCalendar();
        Calendar maxCalendar = getMaxCalendar();
        // The value is clamped after each picker change, with a warning. Example: picking 11:00
        // when the minimum is 12:00 stores 12:00 and shows the minimum warning.
        if (mCalendar.before(minCalendar)) {
            showMinDateWarningDialog();
            mCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        if (mCalendar.after(maxCalendar)) {
            showMaxDateWarningDialog();
            mCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        setDateButtonText(year, month, day);
        setTimeButtonText(hour);

    }

    private void showDatePickerDialog() {
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateAndTimeText();
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    private void showTimePickerDialog() {

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        // The minute passed to both pickers is fixed at 0, and only the hour is written back to
        // mCalendar.
        boolean is24HourView = true;
        AlertDialog dialog;
        // Honeycomb and later use the custom picker with its minute column hidden.
        if (UIUtils.hasHoneycomb()) {
            dialog = timePickerDialogSdk11(hour, 0, is24HourView);
        } else {
            dialog = timePickerDialogSdk10(hour, 0, is24HourView);
        }
        dialog.show();
    }

    private TimePickerDialog timePickerDialogSdk10(int hour, int minute, boolean is24HourView) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                updateDateAndTimeText();
            }
        }, hour, minute, is24HourView);

        return timePickerDialog;
    }
    
    private AlertDialog timePickerDialogSdk11(int hour, int minute, boolean is24HourView) {
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(getActivity(), new CustomTimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(int hourOfDay, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                updateDateAndTimeText();
            }
        }, hour, minute, is24HourView);
        
        timePickerDialog.setMinutePickerVisibility(View.GONE);
        return timePickerDialog;
    }

    private Calendar getCalendarWithHour(){
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        
        // Integer division drops the part of epoch time past the last whole hour. For example,
        // 10:37:12.500 UTC becomes 10:00:00.000 UTC.
        long timeInMillis = calendar.getTimeInMillis() / DateUtils.HOUR_IN_MILLIS;
        timeInMillis = timeInMillis * DateUtils.HOUR_IN_MILLIS;
        calendar.setTimeInMillis(timeInMillis);
        
        return calendar;
    }
    
    private Calendar getMinCalendar(){
        // Example: at 10:37 this returns 12:00 the same day.
        minCalendar = Calendar.getInstance(Locale.getDefault());
        minCalendar.add(Calendar.HOUR_OF_DAY, MIN_AMA_CLOSE_HOUR);
        minCalendar.set(Calendar.MINUTE, 0);
        minCalendar.set(Calendar.SECOND, 0);
        minCalendar.set(Calendar.MILLISECOND, 0);
        return minCalendar;
    }
    
    private Calendar getMaxCalendar(){
        maxCalendar = Calendar.getInstance(Locale.getDefault());
        maxCalendar.add(Calendar.HOUR_OF_DAY, MAX_AMA_CLOSE_HOUR);
        return maxCalendar;
    }
    
    private void showMinDateWarningDialog() {
        CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.AmaMinCloseDateWarn);
        commonDialog.show(getActivity().getSupportFragmentManager(), "CommonDialog");
    }

    private void showMaxDateWarningDialog() {
        CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.AmaMaxCloseDateWarn);
        commonDialog.show(getActivity().getSupportFragmentManager(), "CommonDialog");
    }

    
    /**
     * Returns -1 before onCreateDialog has run. Otherwise it zeroes the minute, second and
     * millisecond fields of mCalendar itself, so a value raised to the minimum plus one second
     * comes back as exactly the minimum.
     */
    public long getSelectedMilliseconds() {
        if (mCalendar == null) {
            return -1;
        }
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }
    
    public boolean isInfiniteTime() {
        // Reads the toggle view created in onCreateDialog, so the dialog has to have been created
        // first.
        return InfiniteTimeLayout.isSelected();
    }
    
    public void setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
    
    /**
     * onCreateDialog hands this listener to the popup builder, so it must be set before the dialog
     * is created to take effect.
     */
    public void setNegativeListener(OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
