/*
 * Shows a paged list of message threads with pull-to-refresh and load-more. init connects the
 * list's loading listener to a MessageModel, and its typed WebEvent<ThreadsBean> callbacks are
 * moved onto the UI thread. There they either replace or extend the shared datas list that
 * MessageAdapter draws. onCreate runs init before recyclerView.refresh, so the first load finds
 * the adapter and listener in place. The title bar's right button is hidden and clicking it does
 * nothing.
 */
package com.fendatia.app.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.d.lib.xrv.XRecyclerView;
import com.d.lib.xrv.listener.IRecyclerView;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.thread.ThreadBean;
import com.dalretia.service.thread.ThreadsBean;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.member.adapter.MessageAdapter;
import com.fendatia.app.member.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import net.ixkit.land.StringHelper;

public class MyMessageActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;


    /**
     * Holds the page index between calls, so refresh and load-more must go through this one
     * instance.
     */
    private MessageModel model = new MessageModel();
    private MessageAdapter adapter;
    /**
     * Created on the first successful refresh (or a load-more that comes before one) and then
     * cleared and refilled, so the adapter always receives this same list.
     */
    private List<GenericlBean> datas;


    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {


    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.mine_message_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate", this);
        init();

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            StringHelper.getUrlParameter(bundle.getString("link"), "code");
        }

        // Starts the first load once init has attached the adapter and the listener.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        final XRecyclerView xrvList = recyclerView;
        xrvList.showAsList();
        adapter = new MessageAdapter(this, new ArrayList<GenericlBean>(), R.layout.item_thread_list);
        xrvList.setAdapter(adapter);
        xrvList.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The callback is typed to ThreadsBean, so the response reaches onloadSuccess with
                // no cast.
                model.pullRefresh(null, new WebEvent<ThreadsBean>() {
                    @Override
                    public void onResponse(final ThreadsBean response) {
                        // Responses may come from a background thread, and adapter and view
                        // changes must run on the UI thread.
                        MyMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onloadSuccess(xrvList, response);
                            }
                        });

                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        MyMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrvList, e);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {
                model.loadMore(null, new WebEvent<ThreadsBean>() {
                    @Override
                    public void onResponse(final ThreadsBean response) {
                        MyMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMoreSuccess(xrvList, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        MyMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrvList, t);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A refresh clears the rows before adding the first page, so no rows from earlier pages
     * remain.
     */
    private void onloadSuccess(XRecyclerView xrvList, ThreadsBean bean) {
        List<ThreadBean> list = bean.results;
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(list);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        xrvList.refreshComplete();
    }

    /**
     * Adds the new page after the existing rows. A null results list leaves both the data and the
     * indicator unchanged.
     */
    private void onLoadMoreSuccess(XRecyclerView xrvList, ThreadsBean bean) {

        List<ThreadBean> list = bean.results;
        if (list != null) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(list);
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
            xrvList.loadMoreComplete();
        }
    }

    /**
     * Shared by refresh and load-more failures. It redraws the current rows, shows the load-more
     * error and resets the indicator. Unlike the members screen, it does not mark the list as
     * having no more pages.
     */
    private void onLoadFailure(XRecyclerView xrvList, Throwable e) {
        adapter.notifyDataSetChanged();
        xrvList.loadMoreError();
        // 刷新时，指示器结束刷新
        xrvList.reset();
    }



}
