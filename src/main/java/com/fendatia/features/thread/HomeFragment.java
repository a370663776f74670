/*
 * Shows a pageable list of threads with pull-to-refresh and load-more, fed by the shared
 * ThreadModel instance. initView first binds a three-column grid of main items. It then calls
 * init, which sets a ThreadAdapter on the same view and installs the loading listener, and a
 * refresh starts the first load. Each model reply is posted to the UI thread and goes to one
 * handler. A refresh rebuilds datas from scratch and a load-more appends to it. Either failure
 * leaves the rows as they are and resets the list's loading state.
 */
package com.fendatia.features.thread;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.d.lib.xrv.XRecyclerView;
import com.d.lib.xrv.listener.IRecyclerView;
import com.net.initview.ViewDesc;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.thread.ThreadBean;
import com.dalretia.service.thread.ThreadsBean;
import com.fendatia.app.R;
import com.fendatia.app.adapter.HomeAdapter;
import com.fendatia.app.adapter.HomeBannerAdapter;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.utils.MainItemUtils;
import com.fendatia.app.view.banner.BannerView;
import com.fendatia.app.view.banner.pojo.BaseBanner;
import com.fendatia.features.thread.adapter.ThreadAdapter;
import com.fendatia.features.thread.model.ThreadModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseTitleBarFragment {

    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;
    @ViewDesc(viewId = R.id.btn_editor)
    public Button btn_editor;
    private HomeBannerAdapter<BaseBanner> homeBannerAdapter;

    /**
     * Built in getLayoutId, where getContext() is available (it returns null before the fragment
     * is attached). initView reads this manager, so getLayoutId must run before initView.
     */
    protected GridLayoutManager gridLayoutManager;
    protected HomeAdapter homeAdapter;
    private ThreadModel model;

    public HomeFragment() {
        model = ThreadModel.getInstance();
    }

    @Override
    protected int getLayoutId() {
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {

        // The grid adapter is set first, but init() sets threadAdapter on the same view, so the thread
        // list is what ends up bound.
        homeAdapter = new HomeAdapter(getContext());
        homeAdapter.setData(MainItemUtils.getMainItems());

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);


        // init must run before refresh() so the thread adapter and loading listener are already
        // installed when the list starts refreshing.
        init();
        recyclerView.refresh();
    }

    /**
     * Created once in init with an empty list; after each successful reply, refresh and load-more
     * hand it datas.
     */
    private ThreadAdapter threadAdapter;
    /**
     * Null until the first successful refresh creates it. onLoadMoreSuccess appends to it without
     * creating it, so a load-more result relies on an earlier refresh having succeeded.
     */
    private List<GenericlBean> datas;

    private void init() {

        // Held as a final local so the anonymous listener and the callbacks inside it can pass the
        // view on to the result handlers.
        final XRecyclerView xrvList = recyclerView;
        xrvList.showAsList();
        threadAdapter = new ThreadAdapter(getContext(), new ArrayList<>(), R.layout.item_thread_list);
        xrvList.setAdapter(threadAdapter);
        xrvList.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks the model again with a null first argument; on success
                // onloadSuccess discards whatever was loaded before.
                model.pullRefresh(null, new WebEvent<ThreadsBean>() {
                    @Override
                    public void onResponse(final ThreadsBean response) {
                        // Model callbacks may arrive off the main thread, so adapter and view
                        // updates are posted to the UI thread; getActivity() is null once the
                        // fragment is detached, and the reply is then dropped.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onloadSuccess(xrvList, response);
                            }
                        });

                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrvList, t);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

                // The reply to a load-more is appended by onLoadMoreSuccess. Its failure goes to
                // the same onLoadFailure that refresh uses.
                model.loadMore(null, new WebEvent<ThreadsBean>() {
                    @Override
                    public void onResponse(final ThreadsBean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMoreSuccess(xrvList, response);
                            }
                        });

                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        runOnUiThread(new Runnable() {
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
     * A refresh replaces the whole list, so datas is cleared before the new page is added; a null
     * results list leaves it empty.
     */
    private void onloadSuccess(XRecyclerView xrvList, ThreadsBean response) {
        // For example, if datas held 20 rows and this reply has 3 results, datas ends up holding
        // exactly those 3.
        List<ThreadBean> list = response.results;
        if (datas == null) {
            datas = new ArrayList<GenericlBean>();
        }
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        threadAdapter.setDatas(datas);
        // refreshComplete runs whether or not the reply carried results, so the header always
        // leaves its refreshing state after a successful reply.
        xrvList.refreshComplete();
    }

    private void onLoadMoreSuccess(XRecyclerView xrvList, ThreadsBean response) {
        List<ThreadBean> list = response.results;

        // A null page adds no rows, but loadMoreComplete is called either way so the footer
        // leaves its loading state.
        if (list != null) {
            // Rows are added after the existing ones: 20 rows plus a page of 10 gives 30.
            datas.addAll(list);
            threadAdapter.setDatas(datas);
            threadAdapter.notifyDataSetChanged();
        }
        xrvList.loadMoreComplete();
    }

    /**
     * Shared by refresh and load-more failures, and the Throwable is not inspected. datas keeps
     * its rows, and the list gets both loadMoreError and reset, whichever request failed.
     */
    private void onLoadFailure(XRecyclerView xrvList, Throwable e) {
        threadAdapter.notifyDataSetChanged();
        xrvList.loadMoreError();
        xrvList.reset();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_title);
    }

    /**
     * Left empty because titleRightIsShow returns View.GONE, so the right title control is not
     * shown.
     */
    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

}
