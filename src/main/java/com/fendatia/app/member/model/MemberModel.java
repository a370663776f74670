/*
 * Loads pages of members for the active user through MemberService and keeps track of the page for
 * load-more. pullRefresh asks for page 0, and loadMore asks for one page past the last page the
 * server reported. list wraps the caller's WebEvent, records the page from each response, then
 * passes the response on. Service failures go straight to the caller's onFailure. Static helpers
 * also build sample Bean lists for testing the list screens.
 */
package com.fendatia.app.member.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.member.MemberService;
import com.dalretia.service.member.MembersBean;
import com.fendatia.app.base.model.Bean;
import com.fendatia.app.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MemberModel {
    /**
     * Number of items in each generated test page.
     */
    public static int PAGE_COUNT = 10;
    /**
     * A Handler on the main looper, used for posting work to the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface SimpleCallback<T> {
        void onSuccess(@NonNull T data);
    }

    /**
     * The page the server last returned. Only a successful response changes it, so a failed
     * load-more asks for the same page again. Example: refresh returns page 0, so the next
     * loadMore asks for 1; if that reply reports page 1, the following call asks for 2.
     */
    private int _pageIndex = 0;

    public void pullRefresh(String query, WebEvent callback) {
        _pageIndex = 0;

        list(query, _pageIndex, callback);
    }

    public void loadMore(String query, WebEvent callback) {
        list(query, _pageIndex + 1, callback);
    }

    private void list(String query, final int pageIndex, final WebEvent event) {
        Boolean isStar = true;
        WebEvent se = new WebEvent<MembersBean>() {
            @Override
            public void onResponse(MembersBean updated) {

                Logger.d("response", updated);
                System.out.println(updated);
                // instanceof is false for null, so a null response reaches the caller as
                // onFailure("Failed load").
                if (updated instanceof MembersBean) {
                    _pageIndex = updated.page;
                    updated.results.iterator();
                    event.onResponse(updated);

                } else {
                    event.onFailure(new Throwable("Failed load"));

                }
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.d("onFailure", e);
                event.onFailure(e);

            }
        };

        // The request is scoped to the active user's id, and isStar is always true.
        MemberService.list(UserManager.getActiveUser().id,
                query, pageIndex, isStar, se);
    }

    /**
     * Builds count sample beans whose type cycles through i % 4. For count 5 the types are 0, 1,
     * 2, 3, 0.
     */
    public static List<Bean> createDatas(int count) {
        List<Bean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int type = i;
            type %= 4;
            Bean bean = new Bean(type, i, "item_" + i, "mark_" + i);
            list.add(bean);
        }
        return list;
    }

    /**
     * 下拉刷新测试数据
     */
    public static void onRefreshTest(final int position, final SimpleCallback<List<Bean>> callback) {
        // Always delivers exactly PAGE_COUNT beans to the callback, synchronously. Each title
        // includes position, the refresh count.
        final List<Bean> list = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            int type = i;
            type %= 4;
            Bean bean = new Bean(type, i, "item_" + i + " after " + position + " times of refresh", "mark_" + i);
            list.add(bean);
        }
        callback.onSuccess(list);
    }

    /**
     * 上拉加载测试数据
     */
    public static void onLoadMoreTest(final int position, final int startPosition, final SimpleCallback<List<Bean>> callback) {
        final List<Bean> list = new ArrayList<>();
        // Below position 6, even positions give an empty page and odd ones a full page of
        // PAGE_COUNT. From 6 on, a short page of 6 items ends the data. Labels continue from
        // startPosition, so startPosition 10 gives item_010 to item_019.
        if (position < 6) {
            if (position % 2 == 0) {
                list.clear();// 偶数次上拉返回空列表
            } else {
                for (int i = 0; i < PAGE_COUNT; i++) {
                    int type = i;
                    type %= 4;
                    Bean bean = new Bean(type, i, "item_0" + (startPosition + i), "mark_" + i);
                    list.add(bean);
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                int type = i;
                type %= 4;
                Bean bean = new Bean(type, i, "item_0" + (startPosition + i), "mark_" + i);
                list.add(bean);
            }
        }
        callback.onSuccess(list);
    }

    /**
     * A Runnable that passes its stored list to a MemberModel.SimpleCallback when run, and does
     * nothing if the callback is null.
     */
    static final class RefreshResultTask
            implements Runnable {
        final MemberModel.SimpleCallback callback;
        final List list;

        /**
         * Both values are fixed here and are only read in run.
         */
        RefreshResultTask(MemberModel.SimpleCallback callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public void run() {
            if (this.callback != null) {
                this.callback.onSuccess(this.list);
            }
        }
    }

    /**
     * A Runnable that passes its stored list to a MemberModel.SimpleCallback when run, and skips the
     * call if the callback is null.
     */
    static final class LoadMoreResultTask
            implements Runnable {
        final MemberModel.SimpleCallback callback;
        final List list;

        /**
         * Both values are fixed at construction and are only read in run.
         */
        LoadMoreResultTask(MemberModel.SimpleCallback callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public void run() {
            if (this.callback != null) {
                this.callback.onSuccess(this.list);
            }
        }
    }
}
