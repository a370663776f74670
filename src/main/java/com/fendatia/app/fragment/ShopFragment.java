package com.fendatia.app.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.net.initview.ViewDesc;
import com.fendatia.app.AppConfig;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarFragment;

public class ShopFragment extends BaseTitleBarFragment {

    @ViewDesc(viewId = R.id.shop_web_view)
    public WebView webView;

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    /**
     * The first page is requested before JavaScript and the client are set; those settings still
     * apply to that load and to later pages.
     */
    @Override
    protected void initView(View view) {
        String url = AppConfig.Hyperlinks.Shop.url();
        webView.loadUrl(url);

        webView.getSettings().setJavaScriptEnabled(true);
        // keep link navigation inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            // Loads the link in this same WebView, and returning true tells it the navigation is
            // handled, so it neither loads the link a second time nor hands it to a browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
