/*
 * Shows the home layout under a title bar titled from the home_title string resource, with the
 * right title item hidden; initView only calls an empty init, so the banner and button get no data
 * or listeners here.
 */
package com.fendatia.app.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.view.banner.BannerView;

public class RoseFragment extends BaseTitleBarFragment {
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;

    @ViewDesc(viewId = R.id.btn_editor)
    public Button btn_editor;

    protected GridLayoutManager gridLayoutManager;

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int getLayoutId() {
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.fragment_home;
    }

    @Override
    protected String getTitleText() {
        // getString needs the fragment attached to a context, which holds when the title is
        // requested during view setup.
        return getString(R.string.home_title);
    }

    @Override
    protected void initView(View view) {
        init();
    }

    private void init() {

    }

}
