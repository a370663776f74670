/*
 * Shows a three-column vertical grid of main menu items and a banner holding one logo item.
 * getLayoutId builds the grid layout manager, so it has to run before initView, which attaches
 * that manager to the RecyclerView together with the adapter and the shared item decoration.
 */
package com.fendatia.app.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.HomeAdapter;
import com.fendatia.app.adapter.HomeBannerAdapter;
import com.fendatia.app.base.BaseLoadingFragment;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.utils.MainItemUtils;
import com.fendatia.app.view.banner.BannerView;
import com.fendatia.app.view.banner.pojo.BaseBanner;

import java.util.ArrayList;

public class Home9Fragment extends BaseLoadingFragment {

    @ViewDesc(viewId = R.id.recycler_view)
    public RecyclerView recyclerView;

    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;

    protected GridLayoutManager gridLayoutManager;
    protected HomeAdapter homeAdapter;

    private HomeBannerAdapter<BaseBanner> homeBannerAdapter;

    @Override
    protected int getLayoutId() {
        // The manager is created here rather than in initView; if initView ran first,
        // setLayoutManager would receive null.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        homeAdapter = new HomeAdapter(getContext());
        homeAdapter.setData(MainItemUtils.getMainItems());

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);

        homeBannerAdapter = new HomeBannerAdapter<>(getActivity());
        // The anonymous ArrayList subclass fills itself in its instance initializer, giving a
        // banner list with exactly one entry.
        homeBannerAdapter.setData(new ArrayList<BaseBanner>() {
            {
                add(new BaseBanner("item1", "", R.drawable.logo));
            }
        });

        banner.setAdapter(homeBannerAdapter);
    }

}
