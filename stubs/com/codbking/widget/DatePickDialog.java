/*
 * Stand-in for com.codbking.widget.DatePickDialog: a dialog with year, month and (for TYPE_YMD)
 * day wheels built from framework NumberPickers, a line showing the chosen date in the message
 * format, and cancel/confirm buttons. Confirm reports the chosen date to the OnSureLisener and
 * closes; any close is reported to the OnDismissLisener. The years offered run yearLimit years
 * either side of the current year, widened to take in the start date.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private Date mStartDate = new Date();
    private int mYearLimit = 10;
    private String mTitle;
    private DateType mType = DateType.TYPE_YMD;
    private String mMessageFormat;
    private OnChangeLisener mOnChangeLisener;
    private OnSureLisener mOnSureLisener;
    private OnDismissLisener mOnDismissLisener;

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private TextView mMessage;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismissLisener != null) {
                    mOnDismissLisener.onDissmis();
                }
            }
        });
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate == null ? new Date() : startDate;
    }

    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(DateType type) {
        mType = type;
    }

    public void setMessageFormat(String messageFormat) {
        mMessageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        mOnChangeLisener = onChangeLisener;
    }

    public void setOnDismissLisener(OnDismissLisener onDismissLisener) {
        mOnDismissLisener = onDismissLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        mOnSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setGravity(Gravity.CENTER);
        root.addView(mMessage);

        Calendar start = Calendar.getInstance();
        start.setTime(mStartDate);
        int startYear = start.get(Calendar.YEAR);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mYear = wheel(wheels, Math.min(startYear, thisYear - mYearLimit),
                Math.max(startYear, thisYear + mYearLimit), startYear);
        mMonth = wheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1);
        mDay = wheel(wheels, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Only TYPE_YM changes the wheels in this stub, and every other type gets year, month and
        // day. The library also shows hour and minute wheels for its types that include a time.
        if (mType == DateType.TYPE_YM) {
            mDay.setValue(1);
            mDay.setVisibility(View.GONE);
        }
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSureLisener != null) {
                    mOnSureLisener.onSure(getSelectDate());
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);

        setContentView(root);
        showMessage();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        });
        parent.addView(picker);
        return picker;
    }

    /**
     * Keeps the day within the chosen month, then refreshes the message and tells the listener.
     */
    private void onWheelChanged() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        showMessage();
        if (mOnChangeLisener != null) {
            mOnChangeLisener.onChanged(getSelectDate());
        }
    }

    private void showMessage() {
        String format = mMessageFormat != null ? mMessageFormat : mType.getFormat();
        mMessage.setText(new SimpleDateFormat(format, Locale.getDefault()).format(getSelectDate()));
    }

    /**
     * The chosen date at midnight; for TYPE_YM the first day of the month.
     */
    private Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        return calendar.getTime();
    }
}
