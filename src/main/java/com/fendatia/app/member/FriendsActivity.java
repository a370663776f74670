/*
 * Shows a paged list of members with pull-to-refresh and load-more. init connects the list's
 * loading listener to a MemberModel, whose results come back through WebEvent callbacks. Each
 * result is moved onto the UI thread and merged into the shared datas list that MemberAdapter
 * draws. onCreate runs init before recyclerView.refresh, so the adapter and listener exist when
 * the first load starts. The title bar's right button is hidden and clicking it does nothing.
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
import com.dalretia.service.member.MemberBean;
import com.dalretia.service.member.MembersBean;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.member.adapter.MemberAdapter;
import com.fendatia.app.member.model.MemberModel;

import java.util.ArrayList;
import java.util.List;

import net.ixkit.land.StringHelper;

public class FriendsActivity extends BaseTitleBarActivity {

    /**
     * Filled from the xrv_list view through the ViewDesc annotation; init uses it at once, so it
     * must be set by the time init runs in onCreate.
     */
    @ViewDesc(viewId = R.id.xrv_list)
    public XRecyclerView recyclerView;


    /**
     * Keeps the page position between refresh and load-more calls, so one instance serves the
     * whole life of the activity.
     */
    private MemberModel model = new MemberModel();
    private MemberAdapter adapter;
    /**
     * The rows currently shown. It is created on the first successful refresh and then refilled in
     * place, so the adapter keeps getting the same list object.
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
        return getResources().getString(R.string.mine_follows_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_follows;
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

        // Starts the first load, only after init has attached the adapter and the loading
        // listener.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // Held in a final local so that the anonymous callbacks below can reach the view.
        final XRecyclerView xrvList = recyclerView;
        xrvList.showAsList();
        adapter = new MemberAdapter(this, new ArrayList<GenericlBean>(), R.layout.item_member_list);
        xrvList.setAdapter(adapter);
        xrvList.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                model.pullRefresh(null, new WebEvent() {
                    @Override
                    public void onResponse(final Object response) {
                        // The WebEvent callback may arrive off the main thread, so the adapter and
                        // view updates are posted to the UI thread.
                        FriendsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This raw WebEvent passes an Object, so the cast depends on the
                                // model only sending a MembersBean to onResponse.
                                MembersBean bean = (MembersBean)response;
                                onloadSuccess(xrvList, bean);
                            }
                        });

                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        FriendsActivity.this.runOnUiThread(new Runnable() {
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
                model.loadMore(null, new WebEvent() {
                    @Override
                    public void onResponse(final Object response) {
                        FriendsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MembersBean bean = (MembersBean)response;
                                onLoadMoreSuccess(xrvList, bean);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        FriendsActivity.this.runOnUiThread(new Runnable() {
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
     * Replaces every row with the first page. Calling clear before addAll means a refresh never
     * keeps rows from earlier pages.
     */
    private void onloadSuccess(XRecyclerView xrvList, MembersBean bean) {
        List<MemberBean> list = bean.results;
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
     * Appends the next page after the rows already loaded. Only a non-null results list redraws
     * the list and ends the load-more indicator.
     */
    private void onLoadMoreSuccess(XRecyclerView xrvList, MembersBean bean) {

        List<MemberBean> list = bean.results;
        if (list != null) {
            datas.addAll(list);
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
            xrvList.loadMoreComplete();
        }
    }

    /**
     * Handles failures from both refresh and load-more. It redraws the current rows, shows the
     * load-more error state and resets the indicator. Then setNoMore(true) marks the list as
     * having no further pages.
     */
    private void onLoadFailure(XRecyclerView xrvList, Throwable e) {
        adapter.notifyDataSetChanged();
        xrvList.loadMoreError();
        xrvList.reset();
        xrvList.setNoMore(true);
    }



}
