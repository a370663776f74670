/*
 * Tells CalendarLayout whether the content below the calendar is scrolled to its top, by asking
 * the pager's current PagerFragment.
 */
package com.fendatia.features.timeline.pager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;
import com.fendatia.app.base.fragment.FragmentAdapter;

/**
 * 此控件为了实现周月视图下拉与Calendar联动的效果
 * 将此整个控件设置成CalendarLayout的子控件
 */
public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    private FragmentAdapter mAdapter;

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        // The adapter is looked up once, from the second child when it is a ViewPager, and then
        // kept; until found the answer is false. The current fragment must be a PagerFragment for
        // the cast to hold.
        if (mAdapter == null && getChildCount() > 1 && getChildAt(1) instanceof ViewPager) {
            mAdapter = (FragmentAdapter) ((ViewPager) getChildAt(1)).getAdapter();
        }
        if (mAdapter != null) {
            PagerFragment fragment = (PagerFragment) mAdapter.getCurFragment();
            return fragment.isScrollTop();
        }
        return false;
    }

}
