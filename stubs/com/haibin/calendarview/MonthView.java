/*
 * Part of the stand-in for the CalendarView library (com.haibin.calendarview, not served by
 * Maven): draws the shown month as six weeks under a weekday header, or only the selected day's
 * week when collapsed; marks today, the selected day and scheme days; passes taps and sideways
 * swipes to its CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's MonthView, an abstract class that apps subclass to paint each day, this one
 * is final, package-private and paints every cell itself. Drawing and taps both count days from
 * gridStart, the Sunday on or before the 1st, shifted by firstRow weeks, so the collapsed view
 * shows the selected day's week, clamped to rows 0 to 5. A tap below the header maps to a column
 * (width / 7) and a row, and that date goes to the host's onDayClick. A sideways fling moves one
 * week when collapsed, else one month, and a leftward fling moves forward. The shown month and the
 * selected day are read from the CalendarView host.
 */
final class MonthView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    static final int SELECTED_COLOR = 0xFF2196F3;

    private final CalendarView mHost;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHeaderHeight;
    private final float mRowHeight;
    private final GestureDetector mGesture;
    private boolean mWeekMode;

    MonthView(Context context, CalendarView host) {
        super(context);
        mHost = host;
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = CalendarView.HEADER_DP * density;
        mRowHeight = CalendarView.ROW_DP * density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * density);
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setTextSize(9 * density);
        mMarkPaint.setColor(Color.WHITE);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getY() < mHeaderHeight) {
                    return false;
                }
                int col = Math.min(6, (int) (e.getX() / (getWidth() / 7f)));
                int row = Math.min(rowCount() - 1, (int) ((e.getY() - mHeaderHeight) / mRowHeight));
                java.util.Calendar c = gridStart();
                c.add(java.util.Calendar.DAY_OF_MONTH, (firstRow() + row) * 7 + col);
                mHost.onDayClick(Calendar.of(c));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int delta = velocityX < 0 ? 1 : -1;
                if (mWeekMode) {
                    mHost.moveWeek(delta);
                } else {
                    mHost.moveMonth(delta);
                }
                return true;
            }
        });
    }

    void setWeekMode(boolean weekMode) {
        if (mWeekMode != weekMode) {
            mWeekMode = weekMode;
            requestLayout();
            invalidate();
        }
    }

    private int rowCount() {
        return mWeekMode ? 1 : 6;
    }

    /**
     * The grid's first cell: the Sunday on or before the 1st of the shown month.
     */
    private java.util.Calendar gridStart() {
        java.util.Calendar c = new Calendar(mHost.mShowYear, mHost.mShowMonth, 1).toJavaCalendar();
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        return c;
    }

    /**
     * The week drawn when collapsed: the one holding the selected day.
     */
    private int firstRow() {
        if (!mWeekMode) {
            return 0;
        }
        Calendar selected = mHost.getSelectedCalendar();
        long days = Math.round((selected.toJavaCalendar().getTimeInMillis() - gridStart().getTimeInMillis()) / 86400000.0);
        return (int) Math.max(0, Math.min(5, days / 7));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (mRowHeight * 7), widthMeasureSpec);
        int height = resolveSize((int) (mHeaderHeight + mRowHeight * rowCount()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        mTextPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), mHeaderHeight * 0.65f, mTextPaint);
        }
        java.util.Calendar c = gridStart();
        c.add(java.util.Calendar.DAY_OF_MONTH, firstRow() * 7);
        for (int row = 0; row < rowCount(); row++) {
            for (int col = 0; col < 7; col++) {
                drawDay(canvas, Calendar.of(c), cellWidth * col, mHeaderHeight + mRowHeight * row, cellWidth);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private void drawDay(Canvas canvas, Calendar day, float left, float top, float cellWidth) {
        float cx = left + cellWidth / 2;
        float cy = top + mRowHeight / 2;
        float radius = Math.min(cellWidth, mRowHeight) * 0.4f;
        boolean selected = day.equals(mHost.getSelectedCalendar());
        if (selected) {
            mFillPaint.setColor(SELECTED_COLOR);
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
        if (selected) {
            mTextPaint.setColor(Color.WHITE);
        } else if (day.equals(mHost.getCurrent())) {
            mTextPaint.setColor(Color.RED);
        } else if (day.getMonth() != mHost.mShowMonth) {
            mTextPaint.setColor(Color.LTGRAY);
        } else {
            mTextPaint.setColor(Color.DKGRAY);
        }
        canvas.drawText(String.valueOf(day.getDay()), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);

        Calendar scheme = mHost.getSchemeCalendar(day);
        if (scheme == null) {
            return;
        }
        // The main mark: a small dot at the top right holding the scheme's first character.
        float markRadius = radius * 0.38f;
        float mx = cx + radius * 0.8f;
        float my = cy - radius * 0.8f;
        mFillPaint.setColor(scheme.getSchemeColor());
        canvas.drawCircle(mx, my, markRadius, mFillPaint);
        if (!TextUtils.isEmpty(scheme.getScheme())) {
            canvas.drawText(scheme.getScheme().substring(0, 1), mx,
                    my - (mMarkPaint.ascent() + mMarkPaint.descent()) / 2, mMarkPaint);
        }
        // Extra schemes with a color: a row of dots under the day number.
        if (scheme.getSchemes() == null) {
            return;
        }
        float dot = markRadius / 3;
        float x = cx - (scheme.getSchemes().size() - 1) * dot * 1.5f;
        for (Calendar.Scheme extra : scheme.getSchemes()) {
            if (extra.getSchemeColor() != 0) {
                mFillPaint.setColor(extra.getSchemeColor());
                canvas.drawCircle(x, cy + radius * 0.75f, dot, mFillPaint);
            }
            x += dot * 3;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
