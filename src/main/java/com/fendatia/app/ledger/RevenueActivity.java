/*
 * Shows the user's transaction list in a pull-to-refresh, load-more XRecyclerView. onCreate sets
 * up the adapter and loading listener and then calls refresh(), which runs onRefresh and so
 * LedgerModel.pullRefresh; scrolling to the end runs loadMore. Every model callback is posted to
 * the UI thread, where a refresh replaces the list contents and a load-more appends to them. The
 * model comes from LedgerModel.create(), not the getInstance() used elsewhere.
 */
package com.fendatia.app.ledger;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.d.lib.xrv.XRecyclerView;
import com.d.lib.xrv.listener.IRecyclerView;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.ledger.TransactionFlowSetBean;
import com.dalretia.service.ledger.TransactionItemBean;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.ledger.adapter.LedgerAdapter;
import com.fendatia.app.ledger.model.LedgerModel;

import java.util.ArrayList;
import java.util.List;

import net.ixkit.land.StringHelper;

public class RevenueActivity extends BaseTitleBarActivity {
    /**
     * Backing list passed to the adapter; it is created by the first successful refresh (or a
     * load-more that comes before one), and load-more appends to that same list.
     */
    private List<GenericlBean> datas;
    private LedgerAdapter adapter;
    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;

    private LedgerModel model = LedgerModel.create();

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.mine_profit_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_revenue;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate", this);
        init();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("link");
            StringHelper.getUrlParameter(url, "code");
        }
        // init() must run first, because refresh() starts the first load through the listener that
        // init installs.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        final XRecyclerView xrv_list = recyclerView;
        xrv_list.showAsList();
        adapter = new LedgerAdapter(this, new ArrayList<GenericlBean>(), R.layout.item_transaction_list);
        xrv_list.setAdapter(adapter);

        xrv_list.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Callbacks are posted through runOnUiThread because they touch the adapter and
                // list view.
                model.pullRefresh(null, new WebEvent<TransactionFlowSetBean>() {
                    @Override
                    public void onResponse(final TransactionFlowSetBean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onloadSuccess(xrv_list, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrv_list, e);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {
                model.loadMore(null, new WebEvent<TransactionFlowSetBean>() {
                    @Override
                    public void onResponse(final TransactionFlowSetBean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMoreSuccess(xrv_list, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrv_list, e);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Replaces the contents rather than appending, e.g. 20 rows shown and a refresh returning 10
     * leaves 10; refreshComplete ends the pull indicator.
     */
    private void onloadSuccess(XRecyclerView xrv_list, final TransactionFlowSetBean ledgerSet) {
        List<TransactionItemBean> list = ledgerSet.results;
        if (datas == null) {
            datas = new ArrayList<GenericlBean>();
        }
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        xrv_list.refreshComplete();
    }

    /**
     * New rows are appended after the existing ones; a null results list leaves the list
     * unchanged.
     */
    private void onLoadMoreSuccess(XRecyclerView xrv_list, final TransactionFlowSetBean ledgerSet) {
        List<TransactionItemBean> list = ledgerSet.results;
        if (list != null) {
            if (datas == null) {
                datas = new ArrayList<GenericlBean>();
            }
            datas.addAll(list);
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
            xrv_list.loadMoreComplete();
        } else {
            xrv_list.setNoMore(true);
        }
    }

    /**
     * Shared by refresh and load-more failures: rows already loaded are kept, and the list's
     * loading state is set to an error and then reset.
     */
    private void onLoadFailure(XRecyclerView xrv_list, Throwable t) {
        adapter.notifyDataSetChanged();
        xrv_list.loadMoreError();
        xrv_list.reset();
    }

}
