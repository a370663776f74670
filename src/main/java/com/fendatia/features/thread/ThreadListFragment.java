/*
 * Shows the thread feed with pull-to-refresh and load-more, drawing each item in one of several
 * cell layouts through ThreadItemAdapter. Loaded items live in the list returned by
 * ThreadModel.getThreadList() on the shared model instance. A refresh clears and refills that
 * list, a load-more appends to it, and the adapter is handed the list after each change. Model
 * replies are posted to the UI thread before they touch the view. A divider is added once, after
 * the first successful refresh. While started, the fragment listens for notifications that either
 * reload the feed or only redraw it.
 */
package com.fendatia.features.thread;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.d.lib.xrv.XRecyclerView;
import com.d.lib.xrv.adapter.MultiItemTypeSupport;
import com.d.lib.xrv.listener.IRecyclerView;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.fendatia.app.R;
import com.fendatia.app.adapter.HomeAdapter;
import com.fendatia.app.adapter.HomeBannerAdapter;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.eventbus.EventTypes;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.utils.MainItemUtils;
import com.fendatia.app.view.banner.BannerView;
import com.fendatia.app.view.banner.pojo.BaseBanner;
import com.fendatia.features.thread.adapter.ThreadCellStyles;
import com.fendatia.features.thread.adapter.ThreadItemAdapter;
import com.fendatia.features.thread.model.ThreadModel;
import com.fendatia.features.thread.model.ThreadResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadListFragment extends BaseTitleBarFragment {

    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;
    @ViewDesc(viewId = R.id.btn_editor)
    public Button btn_editor;
    private ThreadItemAdapter adapter;
    private HomeBannerAdapter<BaseBanner> homeBannerAdapter;

    protected GridLayoutManager gridLayoutManager;
    protected HomeAdapter homeAdapter;
    private ThreadModel model;
    /**
     * Set by the first setupLineStyleIfNeeds call and never cleared, so each fragment instance
     * adds at most one divider decoration.
     */
    private boolean _lineStyleDone = false;

    public ThreadListFragment() {
        model = ThreadModel.getInstance();
    }

    @Override
    protected int getLayoutId() {
        // Built here, where getContext() is available (it is null before attach). initView uses
        // this manager, so getLayoutId must run before initView.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.fragment_thread_list;
    }

    @Override
    protected void initView(View view) {

        homeAdapter = new HomeAdapter(getContext());
        homeAdapter.setData(MainItemUtils.getMainItems());

        recyclerView.setLayoutManager(gridLayoutManager);
        // init then sets the ThreadItemAdapter on this same view, so the thread items are what
        // ends up bound, not this grid of main items.
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);


        init();
        // init must run before refresh() so the adapter and loading listener are in place when the
        // list refreshes.
        recyclerView.refresh();
    }

    private void init() {
        final XRecyclerView xrvList = recyclerView;
        xrvList.showAsList();
        // The layout comes from ThreadCellStyles.instance applied to the int given here. 1 gives
        // thread_item_single_thumb, 2 the multi-thumb layout, 3 the cover and 4 the text layout.
        // Any other value, 0 included, gives Standard, which also uses thread_item_single_thumb.
        // The view type is the item's own getItemType().
        MultiItemTypeSupport<ThreadResponse.ThreadData> typeSupport = new MultiItemTypeSupport<ThreadResponse.ThreadData>() {
            @Override
            public int getLayoutId(int position) {
                return ThreadCellStyles.instance(position).getResId();
            }

            @Override
            public int getItemViewType(int position, ThreadResponse.ThreadData threadData) {
                return threadData.getItemType() ;
            }
        };
        // Starts with an empty list; rows appear only after a refresh hands it the model's list.
        adapter = new ThreadItemAdapter(getContext(), new ArrayList<ThreadResponse.ThreadData>(), typeSupport);
        xrvList.setAdapter(adapter);
        xrvList.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // On success, a pull-to-refresh reply goes to onloadSuccess, which replaces every
                // item in the model's list.
                model.pullRefresh(null, new WebEvent<ThreadResponse>() {
                    @Override
                    public void onResponse(final ThreadResponse response) {
                        // Callbacks may come from a worker thread; updates are posted to the UI
                        // thread. getActivity() is null after detach, and the reply is then dropped.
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

                // A load-more reply is appended by onLoadMoreSuccess; its failure shares
                // onLoadFailure with refresh.
                model.loadMore(null, new WebEvent<ThreadResponse>() {
                    @Override
                    public void onResponse(final ThreadResponse response) {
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


    private void onloadSuccess(XRecyclerView xrvList, ThreadResponse response) {
        // The divider is set up here, on a successful reply, not in init. The flag keeps later
        // refreshes from stacking more dividers.
        setupLineStyleIfNeeds();
        List<ThreadResponse.ThreadData> list = response.getData();
        // The model's list is cleared even when getData() returns null, so a null reply empties
        // the feed. For example, 20 old items and a reply of 5 leave exactly those 5.
        model.getThreadList().clear();
        if (list != null) {
            model.getThreadList().addAll(list);
        }
        adapter.setDatas(model.getThreadList());
        // notifyDataSetChanged makes the RecyclerView rebind every visible row from the list just
        // handed over.
        adapter.notifyDataSetChanged();

        xrvList.refreshComplete();
    }

    private void setupLineStyleIfNeeds() {
        if (_lineStyleDone) {
            return;
        }
        _lineStyleDone = true;
        // A vertical DividerItemDecoration draws the thread_divider drawable between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.thread_divider));

        recyclerView.addItemDecoration(decoration);
    }

    /**
     * A null page adds no rows, but loadMoreComplete is called either way so the footer leaves its
     * loading state.
     */
    private void onLoadMoreSuccess(XRecyclerView xrvList, ThreadResponse response) {
        List<ThreadResponse.ThreadData> list = response.getData();

        if (list != null) {
            // Items are added after the existing ones in the model's list: 20 items plus a page of
            // 10 gives 30.
            model.getThreadList().addAll(list);
            adapter.setDatas(model.getThreadList());
            adapter.notifyDataSetChanged();
        }
        xrvList.loadMoreComplete();
    }

    /**
     * Refresh and load-more failures are handled the same way. The throwable is ignored, and the
     * model's list keeps its items.
     */
    private void onLoadFailure(XRecyclerView xrvList, Throwable e) {
        adapter.notifyDataSetChanged();
        xrvList.loadMoreError();
        xrvList.reset();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_title);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, so it can touch the view
     * directly. The message is logged before the null check. OnUserChanged re-runs the refresh so
     * the whole feed is reloaded. OnUpdateThread only rebinds rows from the current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Notification message) {
        Logger.d(message);
        if (message == null) {
            return;
        }
        if (EventTypes.OnUserChanged.name() == message.getKey()) {
            this.recyclerView.refresh();
        } else if (EventTypes.OnUpdateThread.name() == message.getKey()) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Registered only between onStart and onStop; events sent while the fragment is stopped are
     * kept by NotifyCenter and handed to it when it starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        NotifyCenter.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotifyCenter.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
