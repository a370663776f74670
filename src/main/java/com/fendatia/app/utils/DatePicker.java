/*
 * Date helpers around a date-picker dialog library: getDate parses a yyyy-MM-dd string, and
 * showPicker opens a dialog starting at a given date, with field layout and message format taken
 * from one DateType and results sent to the caller's listeners.
 */
package com.fendatia.app.utils;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnDismissLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePicker {
    public static Date getDate(String dateStr) {
        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Text that does not parse as yyyy-MM-dd is logged and replaced by the current date
            // and time, so callers get a Date rather than null.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            Logger.d(e);
            date = new Date();
        }
        return date;
    }

    /**
     * @param context         上下文
     * @param startDate       开始时间
     * @param dateType        时间格式控制
     * @param onSureLisener   onSureLisener
     * @param onDismissLisener onDismissLisener
     */
    public static void showPicker(Context context, Date startDate, DateType dateType, OnSureLisener onSureLisener, OnDismissLisener onDismissLisener) {
        Logger.d("startDate %s", startDate);
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setStartDate(startDate);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(dateType);
        // The message format comes from the same DateType as the picker type, so the shown text
        // matches the fields offered.
        dialog.setMessageFormat(dateType.getFormat());
        // No change listener is set; the caller only hears about confirm and dismiss.
        dialog.setOnChangeLisener(null);
        dialog.setOnDismissLisener(onDismissLisener);
        dialog.setOnSureLisener(onSureLisener);
        dialog.show();
    }
}
