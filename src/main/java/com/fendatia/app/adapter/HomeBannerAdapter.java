/*
 * Banner adapter for any BaseBanner subtype that adds nothing to BaseBannerAdapter beyond passing
 * the context through.
 */
package com.fendatia.app.adapter;

import android.content.Context;

import com.fendatia.app.view.banner.adapter.BaseBannerAdapter;
import com.fendatia.app.view.banner.pojo.BaseBanner;

public class HomeBannerAdapter<T extends BaseBanner> extends BaseBannerAdapter<T>{

    public HomeBannerAdapter(Context context) {
        super(context);
    }
}
