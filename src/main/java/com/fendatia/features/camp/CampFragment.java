/*
 * A tab fragment under the base title bar that supplies its layout and its title from the camp tab
 * string, and hides the right title button. The banner and editor button fields carry view ids
 * through the ViewDesc annotation, and view setup only calls the empty init.
 */
package com.fendatia.features.camp;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.view.banner.BannerView;

public class CampFragment extends BaseTitleBarFragment {
    protected GridLayoutManager gridLayoutManager;
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;
    @ViewDesc(viewId = R.id.btn_editor)
    public Button btn_editor;

    @Override
    protected int getLayoutId() {
        // The grid manager is set up with three columns in vertical order while the layout id is
        // being asked for.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        init();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tab_camp_text);
    }

    private void init() {
    }

    @Override
    protected void titleRightClick() {
    }

    @Override
    protected int titleRightIsShow() {
        // With the right title button gone, the empty click handler below is never reached from
        // the title bar.
        return View.GONE;
    }

}
