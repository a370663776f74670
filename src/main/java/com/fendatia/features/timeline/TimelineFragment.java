/*
 * Drives a calendar screen with a flip card: the front side shows month pages and the back side
 * shows the day list, each filled by its own Helper bound to its own pager and tab pair. On the
 * first onResume the month page is rendered from TimelineModel's cached response, or the current
 * month is loaded when nothing is cached. Selecting a day on the calendar either flips to the day
 * list or loads a month, depending on the last active date kept in _activeDate. A month load also
 * returns calendar entries, which renderCalendar turns into coloured scheme marks on the calendar
 * view. A loading indicator is switched on before each request and off in its callback.
 */
package com.fendatia.features.timeline;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.base.fragment.FragmentAdapter;
import com.fendatia.app.utils.DateUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.view.banner.BannerView;
import com.fendatia.features.timeline.model.CalendarResponse;
import com.fendatia.features.timeline.model.CalendarResponseHelper;
import com.fendatia.features.timeline.model.TimelineModel;
import com.fendatia.features.timeline.model.TimelineResponse;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import land.base.ICallback;
import land.util.DateHelper;
import land.util.StringHelper;
import land.util.Tracer;

public class TimelineFragment extends BaseTitleBarFragment implements View.OnClickListener,
        com.haibin.calendarview.CalendarView.OnCalendarSelectListener,
        com.haibin.calendarview.CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener {

    /**
     * monthHelper fills the front pair (viewPager, tabLayout) and backHelper the back pair
     * (viewPager_back, tabLayout_back); each is created and bound on first use.
     */
    Helper monthHelper;
    Helper backHelper;

    protected GridLayoutManager gridLayoutManager;

    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;

    @Override
    protected int getLayoutId() {
        // A three-column vertical grid, built here each time the layout id is requested.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.timeline;
    }

    /**
     * initViewPage wires the calendar views and listeners before the flip card is configured.
     */
    @Override
    protected void initView(View view) {
        init();
        initViewPage(view);
        setFlipView(view);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tab_timline_text);
    }

    /**
     * Taps on either face flip the card, with each flip animating for 1000 ms.
     */
    private void setFlipView(View view) {
        final EasyFlipView easyFlipView = view.findViewById(R.id.easyFlipView);
        easyFlipView.setFlipDuration(1000);
        easyFlipView.setFlipEnabled(true);
        easyFlipView.setFlipTypeFromLeft();

        view.findViewById(R.id.ll_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("", "tap front flip");
                easyFlipView.flipTheView();
            }
        });

        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("", "tap back flip");
                easyFlipView.flipTheView();
            }
        });

        easyFlipView.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
            @Override
            public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
            }
        });
    }

    /**
     * flipTheView toggles the side, so it is called only when the front is showing; this
     * guarantees the back (day list) is visible before it reloads.
     */
    private void onFocusDay(String date) {
        EasyFlipView easyFlipView = (EasyFlipView) getView().findViewById(R.id.easyFlipView);
        if (EasyFlipView.FlipState.FRONT_SIDE == easyFlipView.getCurrentFlipState()) {
            easyFlipView.flipTheView();
        }

        reloadBackListPage(date);
    }

    /**
     * Mirror of onFocusDay: flips only when the back is showing, so the month pages end up in
     * front.
     */
    private void onFocusMonth(String date) {
        EasyFlipView easyFlipView = (EasyFlipView) getView().findViewById(R.id.easyFlipView);
        if (EasyFlipView.FlipState.BACK_SIDE == easyFlipView.getCurrentFlipState()) {
            easyFlipView.flipTheView();
        }
        reloadMonthPage(date);
    }

    /**
     * The callback fires on both success and failure, so the loading indicator is always cleared.
     */
    private void reloadBackListPage(String date) {
        if (backHelper == null) {
            backHelper = Helper.create(this);
            backHelper.bindUIElements(R.id.viewPager_back, R.id.tabLayout_back);
        }

        isLoading(true);
        backHelper.reloadPage(date, new ICallback() {
            @Override
            public void onFire(Object extension) {
                isLoading(false);
            }
        });
    }

    private void reloadMonthPage(String date) {
        if (monthHelper == null) {
            monthHelper = Helper.create(this);
            monthHelper.bindUIElements(R.id.viewPager, R.id.tabLayout);
        }

        isLoading(true);
        // On success the callback receives the month response, whose calendar extra, when present,
        // marks the calendar days.
        monthHelper.reloadMonthPage(date, new ICallback() {
            @Override
            public void onFire(Object extension) {
                isLoading(false);
                if (extension != null && extension instanceof TimelineResponse) {
                    CalendarResponse calendar = ((TimelineResponse) extension).extra.calendar;
                    if (calendar != null) {
                        renderCalendar(calendar);
                    }
                }
            }
        });
    }

    private void initViewPage(View view) {
        mTextMonthDay = view.findViewById(R.id.tv_month_day);
        mTextYear = view.findViewById(R.id.tv_year);
        mTextLunar = view.findViewById(R.id.tv_lunar);
        mRelativeTool = view.findViewById(R.id.rl_tool);
        mCalendarView = view.findViewById(R.id.calendarView);
        mTextCurrentDay = view.findViewById(R.id.tv_current_day);
        // A first tap expands a collapsed calendar; a tap on an expanded one opens the year picker
        // and replaces the month-day text with the year.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        view.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });


        // Assigned after the click listener above is created; that listener reads it only when
        // tapped, by which time it is set.
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        // mYear starts at the current year and feeds the year picker until a selection changes it.
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        mCalendarView.setOnMonthChangeListener(this);
    }


    private FragmentAdapter _adapter;

    /**
     * Lazily creates one adapter on this fragment's child fragment manager and returns the same
     * one afterwards.
     */
    private FragmentAdapter getFragmentAdapter() {
        if (_adapter != null) {
            return _adapter;
        }

        _adapter = new FragmentAdapter(getChildFragmentManager());

        return _adapter;
    }

    /**
     * With a cached response, the month page and any cached calendar marks are rendered without a
     * network request; otherwise the current date, formatted by DateUtils, starts a month load.
     */
    private void initMonthPage() {
        if (monthHelper == null) {
            monthHelper = Helper.create(this);
            monthHelper.bindUIElements(R.id.viewPager, R.id.tabLayout);
        }

        TimelineResponse response = TimelineModel.getInstance().getCachedResponse();
        Tracer.d("getCachedResponse %s", response);
        if (response == null) {
            String currentDate = DateUtils.toString(new java.util.Date(), null);
            reloadMonthPage(currentDate);
            return;
        }

        monthHelper.renderPageView(response);
        CalendarResponse calendarResponse = TimelineModel.getInstance().getCalendarResponseByMonth("");
        if (calendarResponse != null) {
            renderCalendar(calendarResponse);
        }
    }

    /**
     * Runs initMonthPage on the UI thread; a failure, such as having no activity, is caught and
     * logged.
     */
    private void async_init() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initMonthPage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "Error while async_refresh");
        }
    }

    /**
     * Set on the first onResume so the month page is initialised once, not on every resume.
     */
    boolean _loadDone = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!_loadDone) {
            _loadDone = true;


            async_init();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Marks fixed days (3, 6, 9, 13, 14, 15, 18, 25, 27) of the calendar's current month, each
     * with a colour and a one-character label; each key is the Calendar's string form.
     */
    private void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();

        Map<String, Calendar> map = new HashMap<>();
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
     * Builds one mark per calendar entry. Text and colour come from the css of the entry's first
     * course (index 0); without a css the mark is blue with empty text.
     */
    private void renderCalendar(CalendarResponse response) {
        Map<String, Calendar> map = new HashMap<>();

        List<CalendarResponse.Data> list = response.getData();
        for (CalendarResponse.Data data : list) {
            Date date = data.getCalDate();
            int year = DateHelper.getYear(date);
            int month = DateHelper.getMonth(date);
            int day = DateHelper.getDay(date);

            String text = "";
            int color = Color.BLUE;
            CalendarResponse.Css css = CalendarResponseHelper.getCss(response,
                    CalendarResponseHelper.getCourse(data, 0));
            if (css != null) {
                text = css.text;
                color = CalendarResponseHelper.getColor(css);
            }

            Calendar calendar = getSchemeCalendar(year, month, day, color, text);
            map.put(calendar.toString(), calendar);
        }

        mCalendarView.setSchemeDate(map);
    }

    /**
     * Sets the given colour and text as the main scheme, then adds three more schemes: one default
     * and two fixed green labelled ones.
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

    private String getCalendarDate(Calendar data) {
        // Zero-padded, so March 5, 2024 becomes "2024-03-05", the form the day query sends.
        // isSameDay compares these strings exactly.
        return String.format("%d-%02d-%02d", data.getYear(), data.getMonth(), data.getDay());
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        Logger.e("onClick? %s", v);
    }

    /**
     * Uses the currently selected calendar date to load the month view after the year changes.
     */
    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));

        String date = getCalendarDate(mCalendarView.getSelectedCalendar());
        Logger.e("onYearChange? %s", date);
        onFocusMonth(date);
    }

    @Override
    public void onMonthChange(int year, int month) {
        Logger.e("onMonthChange? %s", getCalendarDate(mCalendarView.getSelectedCalendar()));
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    /**
     * Compares the year and month that DateHelper parses from two date strings; the day is
     * ignored.
     */
    private static boolean isSameMonth(String date1, String date2) {
        return DateHelper.getYear(date1) == DateHelper.getYear(date2) && DateHelper.getMonth(date1) == DateHelper.getMonth(date2);
    }

    /**
     * Exact string equality, which works because both sides are built by getCalendarDate in the
     * same padded form.
     */
    private static boolean isSameDay(String date1, String date2) {
        return StringHelper.equal(date1, date2);
    }

    TextView mTextMonthDay;

    TextView mTextYear;

    TextView mTextLunar;

    TextView mTextCurrentDay;

    CalendarView mCalendarView;

    RelativeLayout mRelativeTool;
    CalendarLayout mCalendarLayout;
    /**
     * Year of the last selected day, passed to showYearSelectLayout when the year picker opens.
     */
    private int mYear;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

        String date = getCalendarDate(calendar);
        Logger.e("onCalendarSelect? %s", date);
        // On the first selection no date is active yet: a day of the loaded current month opens the
        // day view directly, a day of another month loads that month.
        if (this._activeDate == null) {
            this._activeDate = date;
            if (calendar.getYear() == mCalendarView.getCurYear() && calendar.getMonth() == mCalendarView.getCurMonth()) {
                onFocusDay(date);
            } else {
                onFocusMonth(date);
            }
            return;
        }

        // Reselecting the active day triggers no reload.
        if (isSameDay(this._activeDate, date)) {
            return;
        }

        // within the active month show the day list, otherwise switch to the month view
        if (isSameMonth(this._activeDate, date)) {
            onFocusDay(date);
            this._activeDate = date;
            return;
        }

        onFocusMonth(date);
        this._activeDate = date;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Null until the first selection; afterwards it holds the last routed date in
     * getCalendarDate's "yyyy-MM-dd" form.
     */
    private String _activeDate;
}
