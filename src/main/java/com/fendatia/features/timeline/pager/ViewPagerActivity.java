/*
 * Screen pairing a CalendarView inside a CalendarLayout with a tabbed pager of three
 * PagerFragments. initView wires the header texts and clicks, initData marks fixed days of the
 * current month with scheme labels, and the select and year-change callbacks keep the header texts
 * and mYear in step with what the user picks.
 */
package com.fendatia.features.timeline.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.fendatia.app.R;
import com.fendatia.app.base.activity.BaseFeatureActivity;
import com.fendatia.app.base.fragment.FragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerActivity extends BaseFeatureActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    TextView mTextMonthDay;

    TextView mTextYear;

    TextView mTextLunar;

    RelativeLayout mRelativeTool;
    /**
     * Year of the last selected date, starting at the current year; the year picker opens on it
     * when the header is tapped.
     */
    private int mYear;
    CalendarView mCalendarView;
    TextView mTextCurrentDay;

    CalendarLayout mCalendarLayout;

    /**
     * Starts the activity with a plain explicit Intent and no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ViewPagerActivity.class);

        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        setStatusBarDarkMode();
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collapsed calendar is only expanded; a tap on the expanded one opens the year
                // picker, hides the lunar and year texts and shows mYear in the header.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        // The click listener above reads mCalendarLayout only at tap time, by which point this
        // assignment has run.
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // The header starts on today's date, with the lunar slot showing a fixed label until a
        // date is selected.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        /* setup view pager */
        ViewPager mTabViewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        // Three tab titles and three fragments in matching order; none of the fragments has an
        // Argument, so each ArticleAdapter receives null.
        adapter.reset(new String[]{"热门", "亲子", "外语"});
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PagerFragment.newInstance());
        fragments.add(PagerFragment.newInstance());
        fragments.add(PagerFragment.newInstance());

        adapter.reset(fragments);
        mTabViewPager.setAdapter(adapter);
        // TabLayout takes each tab's text from the adapter's page title.
        mTabLayout.setupWithViewPager(mTabViewPager);
    }

    @Override
    protected void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();

        // Keys are each Calendar's toString, and every value is built again with the same
        // arguments, so key and value describe the same day.
        Map<String, Calendar> map = new HashMap<>();


        // Days 3, 6, 9, 13, 14, 15, 18, 25 and 27 of the current month each get a colored scheme
        // label, and the nine entries are handed to the view.
        map.put(getSchemeCalendar(year, month, 3, 0xFF40db25, "假").toString(),
                getSchemeCalendar(year, month, 3, 0xFF40db25, "假"));
        map.put(getSchemeCalendar(year, month, 6, 0xFFe69138, "事").toString(),
                getSchemeCalendar(year, month, 6, 0xFFe69138, "事"));
        map.put(getSchemeCalendar(year, month, 9, 0xFFdf1356, "议").toString(),
                getSchemeCalendar(year, month, 9, 0xFFdf1356, "议"));
        map.put(getSchemeCalendar(year, month, 13, 0xFFedc56d, "记").toString(),
                getSchemeCalendar(year, month, 13, 0xFFedc56d, "记"));
        map.put(getSchemeCalendar(year, month, 14, 0xFFedc56d, "记").toString(),
                getSchemeCalendar(year, month, 14, 0xFFedc56d, "记"));
        map.put(getSchemeCalendar(year, month, 15, 0xFFaacc44, "假").toString(),
                getSchemeCalendar(year, month, 15, 0xFFaacc44, "假"));
        map.put(getSchemeCalendar(year, month, 18, 0xFFbc13f0, "记").toString(),
                getSchemeCalendar(year, month, 18, 0xFFbc13f0, "记"));
        map.put(getSchemeCalendar(year, month, 25, 0xFF13acf0, "假").toString(),
                getSchemeCalendar(year, month, 25, 0xFF13acf0, "假"));
        map.put(getSchemeCalendar(year, month, 27, 0xFF13acf0, "多").toString(),
                getSchemeCalendar(year, month, 27, 0xFF13acf0, "多"));
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds one marked day: main scheme color and text from the arguments, then an empty Scheme
     * and two fixed extra schemes appended to its scheme list.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onYearChange(int year) {
        // While the year picker is open, the header shows the year being browsed.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selecting a date undoes the year-picker state: lunar and year texts become visible
        // again, the header shows month and day, and mYear follows the selection so the next
        // picker opens on that year.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

    }

}
