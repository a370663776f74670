/*
 * Part of the stand-in for the CalendarView library (com.haibin.calendarview, not served by
 * Maven): the year picker. A title row "‹ 2024年 ›" over twelve month cells; the arrows or a
 * sideways swipe page the year, and a tapped month is handed to the CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class YearView extends View {

    private static final int COLUMNS = 3;
    private static final int ROWS = 4;

    private final CalendarView mHost;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHeaderHeight;
    private final float mRowHeight;
    private final GestureDetector mGesture;
    private int mYear;

    YearView(Context context, CalendarView host) {
        super(context);
        mHost = host;
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = CalendarView.HEADER_DP * density;
        mRowHeight = CalendarView.ROW_DP * density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * density);
        mFillPaint.setColor(MonthView.SELECTED_COLOR);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getY() < mHeaderHeight) {
                    if (e.getX() < getWidth() / 4f) {
                        setYear(mYear - 1);
                    } else if (e.getX() > getWidth() * 3 / 4f) {
                        setYear(mYear + 1);
                    }
                    return true;
                }
                int col = Math.min(COLUMNS - 1, (int) (e.getX() / (getWidth() / (float) COLUMNS)));
                int row = Math.min(ROWS - 1, (int) ((e.getY() - mHeaderHeight) / cellHeight()));
                mHost.onMonthPicked(mYear, row * COLUMNS + col + 1);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setYear(mYear + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    void setYear(int year) {
        mYear = Math.max(CalendarView.MIN_YEAR, Math.min(CalendarView.MAX_YEAR, year));
        invalidate();
    }

    /**
     * The twelve months share the height of a full month grid.
     */
    private float cellHeight() {
        return (getHeight() - mHeaderHeight) / ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (mRowHeight * 7), widthMeasureSpec);
        int height = resolveSize((int) (mHeaderHeight + mRowHeight * 6), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        mTextPaint.setColor(Color.DKGRAY);
        canvas.drawText("‹", getWidth() / 8f, mHeaderHeight / 2 + baseline, mTextPaint);
        canvas.drawText(mYear + "年", getWidth() / 2f, mHeaderHeight / 2 + baseline, mTextPaint);
        canvas.drawText("›", getWidth() * 7 / 8f, mHeaderHeight / 2 + baseline, mTextPaint);

        Calendar selected = mHost.getSelectedCalendar();
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = cellHeight();
        for (int month = 1; month <= 12; month++) {
            float cx = cellWidth * ((month - 1) % COLUMNS + 0.5f);
            float cy = mHeaderHeight + cellHeight * ((month - 1) / COLUMNS + 0.5f);
            boolean isSelected = selected.getYear() == mYear && selected.getMonth() == month;
            if (isSelected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, mFillPaint);
            }
            mTextPaint.setColor(isSelected ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(month + "月", cx, cy + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
