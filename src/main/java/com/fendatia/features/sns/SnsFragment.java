/*
 * Provides the social tab screen: it inflates fragment_home, binds a banner and an editor button,
 * sets the title from tab_sns_text and hides the title bar's right button, whose click handler is
 * empty.
 */
package com.fendatia.features.sns;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.view.banner.BannerView;

public class SnsFragment extends BaseTitleBarFragment {
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;

    @ViewDesc(viewId = R.id.btn_editor)
    public Button btn_editor;


    protected GridLayoutManager gridLayoutManager;

    @Override
    protected int getLayoutId() {
        // The layout-id callback also builds a three-column vertical grid manager as a side
        // effect; it is stored but not attached to any view here.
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
        return getString(R.string.tab_sns_text);
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    private void init() {

    }
}
