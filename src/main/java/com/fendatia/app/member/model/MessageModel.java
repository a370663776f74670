/*
 * Loads pages of message threads through MessageService and tracks the page for load-more.
 * pullRefresh asks for page 0, and loadMore asks for one past the page the server last reported.
 * list wraps the caller's WebEvent, stores that page from each response, then passes the response
 * or failure on.
 */
package com.fendatia.app.member.model;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.member.MessageService;
import com.dalretia.service.thread.ThreadsBean;

import net.ixkit.land.StringHelper;

public class MessageModel {
    /**
     * Changed only by successful responses, so a failed load-more asks for the same page again.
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
        StringHelper.isEmpty(query);
        WebEvent se = new WebEvent<ThreadsBean>() {
            @Override
            public void onResponse(ThreadsBean updated) {
                Logger.d("response", updated);
                System.out.println(updated);
                // A null response fails this check and reaches the caller as onFailure("Failed
                // load").
                if (updated instanceof ThreadsBean) {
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
        // Unlike the members request, no user id is passed here, and the flag is always true.
        MessageService.list(null, query, pageIndex,
                true, se);
    }
}
