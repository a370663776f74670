package com.fendatia.features.timeline;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.base.fragment.FragmentAdapter;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.cover.CoverActivity;
import com.fendatia.features.timeline.article.ArticleAdapter;
import com.fendatia.features.timeline.group.GroupRecyclerAdapter;
import com.fendatia.features.timeline.model.CalendarResponse;
import com.fendatia.features.timeline.model.TimelineModel;
import com.fendatia.features.timeline.model.TimelineResponse;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course calendar (tab rl_timeline of MainActivity) against the stand-in's courses, which lie
 * in this month and the next. The screen is tall enough to hold the month grid and a whole page of
 * courses under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TimelineFragmentTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /** The month's courses, one tab per category, and the days holding courses marked. */
    @Test
    public void monthShowsCoursesByCategoryAndMarksTheirDays() throws Exception {
        MainActivity main = openTimeline();
        TimelineResponse month = server("month", LocalDate.now().withDayOfMonth(1), LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()));

        Map<String, List<String>> shown = shown(main, R.id.tabLayout, R.id.viewPager);
        assertEquals(titlesByCategory(month), shown);
        assertEquals(new ArrayList<>(titlesByCategory(month).keySet()), new ArrayList<>(shown.keySet()));
        assertEquals(days(month.extra.calendar), marks(main));
        assertTrue(marks(main).contains(key(LocalDate.now())));
    }

    /** A picked day turns the flip view to its back, which lists only that day's courses. */
    @Test
    public void pickedDayShowsOnlyItsCourses() throws Exception {
        MainActivity main = openTimeline();
        LocalDate day = courseDayOtherThanToday(main);

        tapDay(main, day);
        Backend.await(() -> main.findViewById(R.id.ll_back).getVisibility() == View.VISIBLE
                && shownCourses(main, R.id.tabLayout_back, R.id.viewPager_back) > 0);

        Map<String, List<String>> shown = shown(main, R.id.tabLayout_back, R.id.viewPager_back);
        assertEquals(titlesByCategory(server("day", day, day)), shown);
        assertTrue(shownCourses(main, R.id.tabLayout_back, R.id.viewPager_back)
                < count(titlesByCategory(server("month", day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth())))));
    }

    /** A day of the next month, then a month of the next year, each reloads its month. */
    @Test
    public void dayInAnotherMonthOrOtherYearReloadsThatMonth() throws Exception {
        MainActivity main = openTimeline();
        tapDay(main, LocalDate.now());
        Backend.await(() -> main.findViewById(R.id.ll_back).getVisibility() == View.VISIBLE);

        // The grid's last cell is always a day of the next month.
        LocalDate next = gridStart(LocalDate.now()).plusDays(41);
        tapDay(main, next);
        awaitMonth(main, next);

        // Year picker: "›" pages to the next year, then its January is picked.
        main.findViewById(R.id.tv_month_day).performClick();
        View years = ((ViewGroup) main.findViewById(R.id.calendarView)).getChildAt(1);
        Backend.await(() -> years.getHeight() > 0);
        tap(years, years.getWidth() - 5, 5);
        tap(years, 5, years.getHeight() / 4f);
        int year = next.getYear() + 1;
        Backend.await(() -> marks(main).isEmpty() && count(shown(main, R.id.tabLayout, R.id.viewPager)) == 0);
        assertEquals(year + "", ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        assertEquals(titlesByCategory(server("month", LocalDate.of(year, 1, 1), LocalDate.of(year, 1, 31))),
                shown(main, R.id.tabLayout, R.id.viewPager));
    }

    /** A day of the next month as the very first pick reloads that month too. */
    @Test
    public void firstPickInAnotherMonthReloadsThatMonth() throws Exception {
        MainActivity main = openTimeline();
        LocalDate next = gridStart(LocalDate.now()).plusDays(41);
        tapDay(main, next);
        awaitMonth(main, next);
    }

    /** Dragged up to a week, a tap on the date expands it, a second opens the year picker; "today" goes back. */
    @Test
    public void calendarExpandsOpensYearPickerAndJumpsToToday() throws Exception {
        MainActivity main = openTimeline();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        CalendarLayout layout = main.findViewById(R.id.calendarLayout);
        View grid = calendar.getChildAt(0);
        View years = calendar.getChildAt(1);
        TextView monthDay = main.findViewById(R.id.tv_month_day);
        LocalDate next = gridStart(LocalDate.now()).plusDays(41);
        tapDay(main, next);
        assertEquals(next.getMonthValue() + "月" + next.getDayOfMonth() + "日", monthDay.getText().toString());
        int full = grid.getHeight();

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        Backend.await(() -> grid.getHeight() > 0 && grid.getHeight() < full);
        assertFalse(layout.isExpand());

        monthDay.performClick();
        Backend.await(() -> grid.getHeight() == full);
        assertTrue(layout.isExpand());

        monthDay.performClick();
        assertEquals(View.VISIBLE, years.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(String.valueOf(next.getYear()), monthDay.getText().toString());

        main.findViewById(R.id.fl_current).performClick();
        assertEquals(View.GONE, years.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        LocalDate today = LocalDate.now();
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", monthDay.getText().toString());
        assertEquals(today.getDayOfMonth(), calendar.getSelectedCalendar().getDay());
        assertEquals(today.getMonthValue(), calendar.getSelectedCalendar().getMonth());
    }

    /** A tap on the month side turns the view to the day side, a tap there turns it back. */
    @Test
    public void tapsFlipBetweenMonthAndDay() throws Exception {
        MainActivity main = openTimeline();
        View front = main.findViewById(R.id.ll_front);
        View back = main.findViewById(R.id.ll_back);
        EasyFlipView flip = main.findViewById(R.id.easyFlipView);

        front.performClick();
        assertEquals(EasyFlipView.FlipState.BACK_SIDE, flip.getCurrentFlipState());
        Backend.await(() -> back.getVisibility() == View.VISIBLE && front.getVisibility() == View.GONE);

        back.performClick();
        assertEquals(EasyFlipView.FlipState.FRONT_SIDE, flip.getCurrentFlipState());
        Backend.await(() -> front.getVisibility() == View.VISIBLE && back.getVisibility() == View.GONE);
    }

    /** A category's courses stand under a title for each of their tags, a course once per tag. */
    @Test
    public void categoryPageGroupsCoursesByTag() throws Exception {
        MainActivity main = openTimeline();
        TimelineResponse month = server("month", LocalDate.now().withDayOfMonth(1), LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()));
        Map<String, List<String>> expected = new TreeMap<>();
        for (TimelineResponse.Data.Thread thread : firstTabCategory(main, month).threads) {
            for (TimelineResponse.Data.Tag tag : thread.tags) {
                expected.computeIfAbsent(tag.name, k -> new ArrayList<>()).add(thread.title);
            }
        }
        assertTrue(expected.size() > 1);

        RecyclerView list = page(main, R.id.viewPager, 0);
        GroupRecyclerAdapter<?, ?> adapter = (GroupRecyclerAdapter<?, ?>) list.getAdapter();
        Map<String, List<String>> shown = new TreeMap<>();
        int position = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < adapter.getChildCount(g); i++, position++) {
                View row = list.getLayoutManager().findViewByPosition(position);
                titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
            shown.put(String.valueOf(adapter.getGroup(g)), titles);
        }
        assertEquals(expected, shown);
        assertEquals(position, list.getChildCount());
    }

    /** A tap on a course opens its page in the web screen, titled with the course. */
    @Test
    public void tappedCourseOpensItsPage() throws Exception {
        MainActivity main = openTimeline();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        // The last row: rows repeat a course under each of its tags, so its position is past the
        // category's own course list.
        RecyclerView list = page(main, R.id.viewPager, 0);
        View row = list.getChildAt(list.getChildCount() - 1);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        String id = null;
        TimelineResponse month = server("month", LocalDate.now().withDayOfMonth(1), LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()));
        assertTrue(list.getChildCount() > firstTabCategory(main, month).threads.size());
        for (TimelineResponse.Data.Thread thread : firstTabCategory(main, month).threads) {
            if (thread.title.equals(title)) {
                id = thread.id;
            }
        }
        assertNotNull(id);

        row.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractiveWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = Backend.SERVER.root() + "edu/course/" + id + "/?iapp=1";
        assertEquals(url, intent.getStringExtra("web_url"));
        assertEquals(title, intent.getStringExtra("title"));

        InteractiveWebActivity web = Robolectric.buildActivity(InteractiveWebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.top_title)).getText().toString());
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(url));
    }

    /** An adapter made with a context alone holds the default group, with no rows. */
    @Test
    public void adapterWithoutArgumentHoldsTheDefaultGroupEmpty() {
        ArticleAdapter adapter = new ArticleAdapter(RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.getGroupCount());
        assertEquals(0, adapter.getItemCount());
    }

    /** A day without courses: each page of the day side shows the empty state, in place of the day shown before. */
    @Test
    public void dayWithoutCoursesShowsEmptyState() throws Exception {
        MainActivity main = openTimeline();
        LocalDate day = courseDayOtherThanToday(main);
        tapDay(main, day);
        Backend.await(() -> shownCourses(main, R.id.tabLayout_back, R.id.viewPager_back) > 0);

        LocalDate empty = day.withDayOfMonth(1);
        while (marks(main).contains(key(empty))) {
            empty = empty.plusDays(1);
        }
        tapDay(main, empty);
        Backend.await(() -> shownCourses(main, R.id.tabLayout_back, R.id.viewPager_back) == 0);
        TabLayout tabs = main.findViewById(R.id.tabLayout_back);
        assertTrue(tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            final int index = i;
            Backend.await(() -> page(main, R.id.viewPager_back, index) != null);
            RecyclerView list = page(main, R.id.viewPager_back, i);
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.rl_table_empty).getVisibility());
        }
    }

    /** Opened before the start's preload answered: the month is asked for with the current time, and still shows. */
    @Test
    public void monthLoadsWhenNothingWasPreloaded() throws Exception {
        Field cached = TimelineModel.class.getDeclaredField("_cachedResponse");
        cached.setAccessible(true);
        cached.set(TimelineModel.getInstance(), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_timeline).performClick();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        Backend.await(() -> tabs.getTabCount() > 0 && !marks(main).isEmpty());

        TimelineResponse month = server("month", LocalDate.now().withDayOfMonth(1), LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()));
        assertEquals(titlesByCategory(month), shown(main, R.id.tabLayout, R.id.viewPager));
        assertEquals(days(month.extra.calendar), marks(main));
    }

    // ------------------------------------------------------------------ helpers

    /** A finger's tap at (x, y) of the view. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the app from its launcher and opens the timeline tab once the month's tabs show. */
    private static MainActivity openTimeline() throws Exception {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        Backend.await(() -> shadowOf(cover).getNextStartedActivity() != null || cover.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_timeline).performClick();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        Backend.await(() -> tabs.getTabCount() > 0 && page(main, R.id.viewPager, 0) != null);
        return main;
    }

    /** Waits until the month side lists the day's month's courses, then checks its marked days. */
    private static void awaitMonth(MainActivity main, LocalDate day) throws Exception {
        TimelineResponse month = server("month", day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth()));
        Backend.await(() -> main.findViewById(R.id.ll_front).getVisibility() == View.VISIBLE
                && titlesByCategory(month).equals(shown(main, R.id.tabLayout, R.id.viewPager)));
        assertEquals(days(month.extra.calendar), marks(main));
    }

    /** The stand-in's own answer to a course query, the expectation the screen is held to. */
    private static TimelineResponse server(String action, LocalDate begin, LocalDate end) throws Exception {
        URL url = new URL(Backend.SERVER.root() + "api/edu/course/?action=" + action + "&begin_date=" + begin + "&end_date=" + end + "&page=1");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, TimelineResponse.class);
        }
    }

    /** The category of the answer that the month side's first tab is labelled with. */
    private static TimelineResponse.Data.Category firstTabCategory(MainActivity main, TimelineResponse response) {
        String label = String.valueOf(((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        for (TimelineResponse.Data data : response.getData()) {
            if (data.category.name.equals(label)) {
                return data.category;
            }
        }
        throw new AssertionError("no category " + label);
    }

    private static Map<String, List<String>> titlesByCategory(TimelineResponse response) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (TimelineResponse.Data data : response.getData()) {
            TreeSet<String> titles = new TreeSet<>();
            for (TimelineResponse.Data.Thread thread : data.category.threads) {
                titles.add(thread.title);
            }
            map.put(data.category.name, new ArrayList<>(titles));
        }
        return map;
    }

    /** The courses listed over all pages; -1 while a page is not in its pager. */
    private static int count(Map<String, List<String>> map) {
        int n = 0;
        for (List<String> l : map.values()) {
            if (l == null) {
                return -1;
            }
            n += l.size();
        }
        return n;
    }

    /** Tab label to the course titles its page lists (each once), selecting each tab in turn. */
    private static Map<String, List<String>> shown(MainActivity main, int tabsId, int pagerId) throws Exception {
        TabLayout tabs = main.findViewById(tabsId);
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            final int index = i;
            Backend.await(() -> page(main, pagerId, index) != null, 2000);
            RecyclerView list = page(main, pagerId, i);
            if (list == null) {
                map.put(String.valueOf(tabs.getTabAt(i).getText()), null);
                continue;
            }
            TreeSet<String> titles = new TreeSet<>();
            for (int c = 0; c < list.getChildCount(); c++) {
                titles.add(((TextView) list.getChildAt(c).findViewById(R.id.tv_title)).getText().toString());
            }
            map.put(String.valueOf(tabs.getTabAt(i).getText()), new ArrayList<>(titles));
        }
        return map;
    }

    private static int shownCourses(MainActivity main, int tabsId, int pagerId) throws Exception {
        return count(shown(main, tabsId, pagerId));
    }

    /** The list of the adapter's page i, or null while that page is not in the pager. */
    private static RecyclerView page(MainActivity main, int pagerId, int i) {
        ViewPager pager = main.findViewById(pagerId);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= i) {
            return null;
        }
        View view = ((FragmentAdapter) pager.getAdapter()).getItem(i).getView();
        return view == null || view.getParent() != pager ? null : (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private static TreeSet<String> days(CalendarResponse calendar) {
        TreeSet<String> set = new TreeSet<>();
        for (CalendarResponse.Data d : calendar.getData()) {
            set.add(d.date.replace("-", ""));
        }
        return set;
    }

    private static String key(LocalDate day) {
        return day.toString().replace("-", "");
    }

    /** The days the calendar marks (keys yyyyMMdd), read from the calendar view. */
    @SuppressWarnings("unchecked")
    private static TreeSet<String> marks(MainActivity main) throws Exception {
        Field f = CalendarView.class.getDeclaredField("mSchemes");
        f.setAccessible(true);
        return new TreeSet<>(((Map<String, ?>) f.get(main.findViewById(R.id.calendarView))).keySet());
    }

    private static LocalDate courseDayOtherThanToday(MainActivity main) throws Exception {
        for (String k : marks(main)) {
            LocalDate d = LocalDate.of(Integer.parseInt(k.substring(0, 4)), Integer.parseInt(k.substring(4, 6)), Integer.parseInt(k.substring(6)));
            if (!d.equals(LocalDate.now())) {
                return d;
            }
        }
        throw new AssertionError("no course day besides today");
    }

    /** The Sunday on or before the 1st of the day's month: the month grid's first cell. */
    private static LocalDate gridStart(LocalDate day) {
        LocalDate first = day.withDayOfMonth(1);
        return first.minusDays(first.getDayOfWeek().getValue() % 7);
    }

    /** Taps the day's cell in the shown month grid (a 32dp weekday header over 48dp rows). */
    private static void tapDay(MainActivity main, LocalDate day) {
        CalendarView calendar = main.findViewById(R.id.calendarView);
        View grid = calendar.getChildAt(0);
        com.haibin.calendarview.Calendar selected = calendar.getSelectedCalendar();
        long index = ChronoUnit.DAYS.between(gridStart(LocalDate.of(selected.getYear(), selected.getMonth(), 1)), day);
        float density = grid.getResources().getDisplayMetrics().density;
        tap(grid, (index % 7 + 0.5f) * grid.getWidth() / 7f, (32 + (index / 7 + 0.5f) * 48) * density);
    }
}
