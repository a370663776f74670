/*
 * Process-wide store and loader for timeline data. Callers get the single instance, then preload,
 * pullRefresh or loadMore request month listings through TimelineService. The response callback
 * records the server's page index and caches the first valid response, which the category and
 * calendar getters read. loadCourses fetches a month or day range and only forwards the result.
 * The static test helpers build fake Bean pages and pass them to a callback on the calling thread.
 */
package com.fendatia.features.timeline.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.dalretia.service.TimelineService;
import com.fendatia.app.base.model.Bean;
import com.fendatia.app.utils.DateUtils;
import com.fendatia.app.utils.ResponseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import land.util.DateHelper;
import land.util.Tracer;

import net.octopus.event.WebEvent;

public class TimelineModel {

    /**
     * Single-method result callback used by the test helpers and the success runnables.
     */
    public static interface SimpleCallback<T> {
        void onSuccess(@NonNull T t);
    }

    /**
     * Page size for the test helpers; public and not final, so callers can change it.
     */
    public static int PAGE_COUNT = 10;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static TimelineModel sInstance = null;

    /**
     * Set only from the first valid listing response and not replaced afterwards; until then the
     * getters below return empty or null results.
     */
    private TimelineResponse _cachedResponse;
    /**
     * Page index last reported by the server; pullRefresh resets it to 0 and loadMore requests the
     * page after it.
     */
    private int _pageIndex = 0;

    private TimelineModel() {
        sInstance = this;
    }

    /**
     * Lazily creates the single instance; the synchronized re-check stops two threads that both
     * saw null from each creating one.
     */
    public static TimelineModel getInstance() {
        if (sInstance == null) {
            synchronized (TimelineModel.class) {
                if (sInstance == null) {
                    sInstance = new TimelineModel();
                }
            }
        }
        return sInstance;
    }

    public TimelineResponse getCachedResponse() {
        return _cachedResponse;
    }

    /* 目录 */
    public String[] getCategoryNames() {
        // Before any listing has loaded, an empty array is returned rather than null.
        if (_cachedResponse == null)
            return new String[0];

        // Names come from the id-and-name copies built by TimelineResponse.getCategories, in
        // response data order.
        final List<TimelineResponse.Data.Category> categories = _cachedResponse.getCategories();
        String[] names = new String[categories.size()];

        int i = 0;
        for (TimelineResponse.Data.Category category : categories) {
            names[i++] = category.name;
        }
        return names;
    }

    public List<TimelineResponse.Data.Category> getCategories() {
        if (_cachedResponse == null)
            return new ArrayList<>();

        return _cachedResponse.getCategories();
    }

    /**
     * Returns the response's own Category with its threads, or null when nothing is cached or no
     * id matches.
     */
    public TimelineResponse.Data.Category getCategoryById(String categoryId) {
        if (_cachedResponse == null)
            return null;

        return _cachedResponse.getCategoryById(categoryId);
    }


    public CalendarResponse getCalendarResponseByMonth(String month) {
        if (_cachedResponse == null)
            return null;

        // the month argument is not used; the cached calendar is returned as is
        CalendarResponse calendar = _cachedResponse.extra.calendar;

        Tracer.d("getCalendarResponseByMonth =%s", calendar);

        return calendar;
    }

    /**
     * initial preload
     */
    public void preload() {
        final Date now = new Date();
        final String defaultStartTime = DateUtils.toString(now, "yyyy-MM-dd");
        final String defaultEndTime = DateUtils.toString(now, "yyyy-MM-dd");

        // Loads the whole current month, first to last day, with no category, tag or event, so the
        // only effect is filling the cache and page index.
        pullRefresh(DateHelper.getDate(DateHelper.getFirstDateOfMonth(now)),
                DateHelper.getDate(DateHelper.getLastDateOfMonth(now)),
                null,   //category
                null,   //tag
                null);
    }

    /**
     * pull refresh
     */
    public void pullRefresh(String startTime, String endTime, String category, String tag, WebEvent event) {
        // Reset before the request so the first page is asked for; the response then overwrites it
        // with the page the server returns.
        _pageIndex = 0;
        list(startTime, endTime, category, tag, _pageIndex, event);
    }


    /**
     * load more
     */
    public void loadMore(String startTime, String endTime, String category, String tag, int pageIndex, WebEvent event) {
        // Requests the page after the last one the server reported; e.g. after a response with
        // index 2, page 3 is requested.
        list(startTime, endTime, category, tag, _pageIndex + 1, event);
    }

    private void list(String startDate, String endDate, String category, String tag, int page, WebEvent event) {
        WebEvent<TimelineResponse> webEvent = new WebEvent<TimelineResponse>() {
            @Override
            public void onResponse(TimelineResponse response) {
                Logger.d("response %s", response);
                // An invalid response becomes a failure for the caller, and the page index and
                // cache stay unchanged.
                if (!ResponseHelper.isValidateResponse(response, true)) {
                    if (event != null) {
                        event.onFailure(new Throwable("Failed load"));
                    }
                    return;
                }

                // Taken from the response, not from the page that was requested.
                _pageIndex = response.getPage().getIndex();

                if (_cachedResponse == null) {
                    _cachedResponse = response;
                }

                if (event != null) {
                    event.onResponse(response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.d("onFailure", t);
                if (event != null) {
                    event.onFailure(t);
                }
            }

        };

        // The action type sent here is always Month, whatever range the caller passes.
        TimelineService.list(TimelineService.ActionTypes.Month.getCode(), startDate, endDate, category, tag, page, TimelineResponse.class)
                .execute(webEvent);
    }


    /**
     * 当到选中的日期的课程
     */
    public void loadMonthCourses(String date, String category, String tag, WebEvent event) {
        loadCourses(TimelineService.ActionTypes.Month, date, category, tag, event);
    }

    public void loadDayCourses(String date, String category, String tag, WebEvent event) {
        loadCourses(TimelineService.ActionTypes.Day, date, category, tag, event);
    }

    /**
     * Unlike list, this touches neither the page index nor the cache; it only validates the
     * response and forwards it to event.
     */
    public void loadCourses(TimelineService.ActionTypes type, String date, String category, String tag, WebEvent event) {
        final String actionType = type.getCode();

        WebEvent<TimelineResponse> webEvent = new WebEvent<TimelineResponse>() {
            @Override
            public void onResponse(TimelineResponse response) {
                Logger.d("response %s", response);
                if (!ResponseHelper.isValidateResponse(response, true)) {
                    if (event != null) {
                        event.onFailure(new Throwable("Failed load"));
                    }
                    return;
                }

                if (event != null) {
                    event.onResponse(response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.d("onFailure", t);
                if (event != null) {
                    event.onFailure(t);
                }
            }

        };

        String startDate;
        String finishDate;
        // Month requests widen the given date to its month's first and last day; any other type
        // sends the date as both start and end.
        if (TimelineService.ActionTypes.Month.getCode().equals(actionType)) {
            final Date calDate = DateHelper.StringToDate(date);
            startDate = DateHelper.getDate(DateHelper.getFirstDateOfMonth(calDate));
            finishDate = DateHelper.getDate(DateHelper.getLastDateOfMonth(calDate));
        } else {
            startDate = finishDate = date;
        }

        // Always page 1, so only the first page of courses is fetched.
        TimelineService.list(actionType, startDate, finishDate, category, tag, 1, TimelineResponse.class)
                .execute(webEvent);
    }


    /* ===============  Test Helper API ========== */
    public static List<Bean> createDatas(int length) {
        List<Bean> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            int type = i % 4;
            Bean bean = new Bean(type, i, "item_" + i, "mark_" + i);
            list.add(bean);
        }
        return list;
    }

    // 下拉刷新逻辑
    public static void onRefreshTest(int currentFreshCounter, final SimpleCallback<List<Bean>> playLoadMoreRefreshCallback) {
        // Always yields PAGE_COUNT items whose titles include the refresh counter.
        final List<Bean> data = new ArrayList<>();

        for (int i = 0; i < PAGE_COUNT; i++) {
            int type = i % 4;
            Bean bean = new Bean(type, i, "item_" + i + " after " + currentFreshCounter + " times of refresh", "mark_" + i);
            data.add(bean);
        }

        playLoadMoreRefreshCallback.onSuccess(data);
    }


    /**
     * Simulates paging by counter: below 6, even counters give an empty list and odd ones
     * PAGE_COUNT items; from 6 on, six items. Titles continue from itemCount, e.g. counter 3 with
     * itemCount 20 gives item_020 to item_029.
     */
    public static void onLoadMoreTest(int currentFreshCounter, final int itemCount, final SimpleCallback<List<Bean>> playLoadMoreRefreshCallback) {
        final List<Bean> data = new ArrayList<>();

        if (currentFreshCounter < 6) {
            if (currentFreshCounter % 2 == 0) {
                data.clear();
            } else {

                for (int i = 0; i < PAGE_COUNT; i++) {
                    int type = i % 4;
                    Bean bean = new Bean(type, i, "item_0" + (itemCount + i), "mark_" + i);
                    data.add(bean);
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                int type = i % 4;
                Bean bean = new Bean(type, i, "item_0" + (itemCount + i), "mark_" + i);
                data.add(bean);
            }
        }

        playLoadMoreRefreshCallback.onSuccess(data);
    }
}
