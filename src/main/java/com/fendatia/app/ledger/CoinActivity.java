/*
 * Shows one ledger account's balance and its transaction list, with a transfer action. onCreate
 * builds the list and its refresh and load-more callbacks, registers the action icons, resolves
 * the account passed in the intent against LedgerModel's shared instance, and then starts the
 * first refresh. A refresh replaces the list and a load-more appends to it; network callbacks are
 * posted to the UI thread before they touch the adapter. The balance is read again on every
 * resume. The list reloads when the model reports a changed balance or when the transfer screen
 * returns RESULT_OK.
 */
package com.fendatia.app.ledger;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.lib.xrv.XRecyclerView;
import com.d.lib.xrv.listener.IRecyclerView;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.ledger.AccountItemBean;
import com.dalretia.service.ledger.TransactionFlowSetBean;
import com.dalretia.service.ledger.TransactionItemBean;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.ledger.adapter.LedgerAdapter;
import com.fendatia.app.ledger.model.LedgerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * This instance, from create(), handles list paging, while account lookups go through
     * getInstance().
     */
    private LedgerModel model = LedgerModel.create();

    /**
     * Request code used both to launch the transfer screen and to match its result in
     * onActivityResult; both places must use the same value.
     */
    private static int _identifyCode = 99;
    private LedgerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is created on the first successful refresh (or a
     * load-more that comes before one) and reused after that.
     */
    private List<GenericlBean> datas;
    /**
     * The model's copy of the account, looked up by id; null when no usable "account" extra
     * arrived, which blanks the balance and disables transfer.
     */
    private AccountItemBean _account;

    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;

    @ViewDesc(viewId = R.id.hmt_text)
    public TextView hmt_text;

    @ViewDesc(viewId = R.id.icon_deposit)
    public ImageView icon_deposit;
    @ViewDesc(viewId = R.id.icon_withdraw)
    public ImageView icon_withdraw;
    @ViewDesc(viewId = R.id.icon_list)
    public ImageView icon_list;
    @ViewDesc(viewId = R.id.icon_transfer)
    public ImageView icon_transfer;

    @Override
    protected int getLayout() {
        return R.layout.activity_coin;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.mine_profit_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("onCreate", this);

        // init must run before the refresh below, since that refresh depends on the adapter and
        // loading listener it installs.
        init();

        // 设置监听
        hookActionBar();

        // 钱包
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String accountStr = extras.getString("account");
            Logger.d("accountStr %s", accountStr);
            if (accountStr != null) {
                // The extra is a serialized account. Only its id is used, and the object is then
                // taken from the model, so later balance reads go through the model's copy.
                AccountItemBean account = AccountItemBean.loads(accountStr, AccountItemBean.class);
                Logger.d("loads %s", account);
                if (account != null) {
                    _account = LedgerModel.getInstance().getAccountById(account.id);
                }
            }
        }
        Logger.d("_account : %s", _account);

        // Shows the refresh state and loads the first page through onRefresh.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a balance changed elsewhere, for example by a transfer, is
        // shown on return.
        updateBalanceView();

        // The model decides from its own state whether the list is stale, and a new page is
        // fetched only in that case.
        boolean doRefresh = LedgerModel.getInstance().accountBalanceChanged(true);
        if (doRefresh) {
            recyclerView.refresh();
        }
    }

    private void updateBalanceView() {
        Logger.d("updateBalanceView by %s", _account);
        if (_account == null) {
            hmt_text.setText("");
        } else {
            // The account is fetched again by id instead of reading _account directly, so the text
            // comes from the model's current record; if no record is found, the previous text
            // stays.
            AccountItemBean account = LedgerModel.getInstance().getAccountById(_account.id);
            Logger.d("updateBalanceView %s", account);
            if (null != account) {
                String balanceText = account.getFullBalance();
                hmt_text.setText(balanceText);
            }
        }
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        // Only the transfer icon has behaviour; the other three icons are registered but fall
        // through to the default branch.
        switch (v.getId()) {
            case R.id.icon_transfer: {
                if (_account == null) return;
                HashMap<String, String> extras = new HashMap<String, String>();
                // The account travels as its string form under the same "account" key that this
                // screen reads itself.
                extras.put("account", _account.toString());
                AppManager.showActivity(CoinTransferActivity.class,
                        extras, true, _identifyCode);
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, and cancelled transfers, leave the list unchanged.
        if (requestCode == _identifyCode) {
            // refresh page contents
            if (resultCode == RESULT_OK) {
                recyclerView.refresh();
            }
        }
    }

    private void hookActionBar() {
        icon_deposit.setOnClickListener(this);
        icon_withdraw.setOnClickListener(this);
        icon_list.setOnClickListener(this);
        icon_transfer.setOnClickListener(this);

    }

    private void init() {
        final XRecyclerView xrvList = recyclerView;
        xrvList.showAsList();
        adapter = new LedgerAdapter(this, new ArrayList<GenericlBean>(), R.layout.item_transaction_list);
        xrvList.setAdapter(adapter);
        xrvList.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both WebEvent callbacks switch to the UI thread through runOnUiThread because
                // they update views and the adapter.
                model.pullRefresh(null, new WebEvent<TransactionFlowSetBean>() {
                    @Override
                    public void onResponse(final TransactionFlowSetBean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onloadSuccess(xrvList, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        runOnUiThread(new Runnable() {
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
                model.loadMore(null, new WebEvent<TransactionFlowSetBean>() {
                    @Override
                    public void onResponse(final TransactionFlowSetBean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMoreSuccess(xrvList, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadFailure(xrvList, e);
                            }
                        });
                    }
                });
            }
        });

    }

    private void onloadSuccess(XRecyclerView xrvList, TransactionFlowSetBean response) {
        List<TransactionItemBean> results = response.results;
        if (datas == null) {
            datas = new ArrayList<>();
        }

        // Replaces rather than appends: the list is cleared so that after a refresh it holds only
        // the page just returned.
        datas.clear();
        if (results != null) {
            datas.addAll(results);
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        xrvList.refreshComplete();
    }

    private void onLoadMoreSuccess(XRecyclerView xrvList, TransactionFlowSetBean response) {
        List<TransactionItemBean> results = response.results;
        // A null page (asked past the last one) leaves the list unchanged and ends load-more.
        if (results == null) {
            xrvList.setNoMore(true);
            return;
        }



        // Appends to the list filled by the last refresh, so pages build up in the order they
        // arrive; with no successful refresh yet, the list starts here.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.addAll(results);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        xrvList.loadMoreComplete();
    }

    private void onLoadFailure(XRecyclerView xrvList, Throwable e) {
        // Used for both refresh and load-more failures. The current rows stay, and the list view
        // is put into its load-more error state and then reset.
        adapter.notifyDataSetChanged();
        xrvList.loadMoreError();
        xrvList.reset();
    }
}
