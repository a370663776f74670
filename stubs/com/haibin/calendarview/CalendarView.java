/*
 * Stand-in for com.haibin.calendarview.CalendarView (the CalendarView library, not served by
 * Maven): a month calendar that starts on today, marks the scheme days it is given, reports the
 * selected day and changes of shown month and year, and has a year picker. Views are built in
 * code; swipe sideways to change month, tap a day to select it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    static final int HEADER_DP = 32;
    static final int ROW_DP = 48;
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;

    public interface OnCalendarSelectListener {
        /**
         * A day outside MIN_YEAR..MAX_YEAR was tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * A day was selected: by a tap (isClick) or by moving to another month or to today.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Calendar mCurrent;
    private Calendar mSelected;
    int mShowYear;
    int mShowMonth;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private final MonthView mMonthView;
    private final YearView mYearView;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrent = Calendar.of(java.util.Calendar.getInstance());
        mSelected = Calendar.of(mCurrent.toJavaCalendar());
        mShowYear = mCurrent.getYear();
        mShowMonth = mCurrent.getMonth();
        mMonthView = new MonthView(context, this);
        mYearView = new YearView(context, this);
        mYearView.setVisibility(GONE);
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mYearView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() {
        return mCurrent.getYear();
    }

    public int getCurMonth() {
        return mCurrent.getMonth();
    }

    public int getCurDay() {
        return mCurrent.getDay();
    }

    Calendar getCurrent() {
        return mCurrent;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /**
     * Replaces the marked days; the map is keyed by each Calendar's toString (yyyyMMdd).
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        mMonthView.invalidate();
    }

    Calendar getSchemeCalendar(Calendar day) {
        return mSchemes.get(day.toString());
    }

    /**
     * Shows the month picker of the given year in place of the month grid.
     */
    public void showYearSelectLayout(int year) {
        mYearView.setYear(year);
        mYearView.setVisibility(VISIBLE);
        mMonthView.setVisibility(GONE);
    }

    /**
     * Goes back to the month grid and selects today.
     */
    public void scrollToCurrent() {
        closeYearSelectLayout();
        select(Calendar.of(mCurrent.toJavaCalendar()), false);
    }

    void setWeekMode(boolean weekMode) {
        mMonthView.setWeekMode(weekMode);
    }

    private void closeYearSelectLayout() {
        mYearView.setVisibility(GONE);
        mMonthView.setVisibility(VISIBLE);
    }

    private static boolean inRange(int year) {
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    void onDayClick(Calendar day) {
        if (!inRange(day.getYear())) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    void onMonthPicked(int year, int month) {
        closeYearSelectLayout();
        select(firstDayOrToday(year, month), false);
    }

    void moveMonth(int delta) {
        int index = mShowYear * 12 + mShowMonth - 1 + delta;
        if (inRange(index / 12)) {
            select(firstDayOrToday(index / 12, index % 12 + 1), false);
        }
    }

    void moveWeek(int delta) {
        java.util.Calendar c = mSelected.toJavaCalendar();
        c.add(java.util.Calendar.DAY_OF_MONTH, 7 * delta);
        if (inRange(c.get(java.util.Calendar.YEAR))) {
            select(Calendar.of(c), false);
        }
    }

    /**
     * The day selected on arriving at a month: today in the current month, else the 1st.
     */
    private Calendar firstDayOrToday(int year, int month) {
        if (year == mCurrent.getYear() && month == mCurrent.getMonth()) {
            return Calendar.of(mCurrent.toJavaCalendar());
        }
        return new Calendar(year, month, 1);
    }

    /**
     * Selects the day and shows its month, then reports month change, year change and selection
     * in that order.
     */
    private void select(Calendar day, boolean isClick) {
        boolean yearChanged = day.getYear() != mShowYear;
        boolean monthChanged = yearChanged || day.getMonth() != mShowMonth;
        mSelected = day;
        mShowYear = day.getYear();
        mShowMonth = day.getMonth();
        mMonthView.requestLayout();
        mMonthView.invalidate();
        if (monthChanged && mMonthListener != null) {
            mMonthListener.onMonthChange(mShowYear, mShowMonth);
        }
        if (yearChanged && mYearListener != null) {
            mYearListener.onYearChange(mShowYear);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }
}
