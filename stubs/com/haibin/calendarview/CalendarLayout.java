/*
 * Stand-in for com.haibin.calendarview.CalendarLayout (the CalendarView library, not served by
 * Maven): a vertical layout holding a CalendarView and the content under it. Dragging up
 * collapses the calendar to the selected week; dragging down expands it again once the content
 * (a CalendarScrollView, if there is one) is scrolled to its top.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    /**
     * Content that tells whether it is scrolled to its top, so a downward drag may expand the
     * calendar.
     */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    private final int mTouchSlop;
    private boolean mExpand = true;
    private float mDownX;
    private float mDownY;
    private boolean mDragHandled;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isExpand() {
        return mExpand;
    }

    /**
     * Shows the whole month again; returns true.
     */
    public boolean expand() {
        setExpand(true);
        return true;
    }

    private void setExpand(boolean expand) {
        if (mExpand == expand) {
            return;
        }
        mExpand = expand;
        CalendarView calendarView = find(this, CalendarView.class);
        if (calendarView != null) {
            calendarView.setWeekMode(!expand);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && !(view instanceof CalendarView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isContentAtTop() {
        CalendarScrollView content = find(this, CalendarScrollView.class);
        return content == null || content.isScrollToTop();
    }

    /**
     * Handles a vertical drag once it passes the touch slop; returns whether it was taken.
     */
    private boolean onDrag(MotionEvent ev) {
        if (mDragHandled) {
            return true;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) < mTouchSlop * 2 || Math.abs(dy) < Math.abs(dx) * 1.5f) {
            return false;
        }
        if (mExpand && dy < 0) {
            setExpand(false);
            mDragHandled = true;
        } else if (!mExpand && dy > 0 && isContentAtTop()) {
            setExpand(true);
            mDragHandled = true;
        }
        return mDragHandled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragHandled = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return onDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragHandled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                onDrag(ev);
                return true;
            default:
                return true;
        }
    }
}
