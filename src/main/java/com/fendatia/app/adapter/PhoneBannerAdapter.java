/*
 * Banner adapter for any BaseBanner subtype that adds nothing to BaseBannerAdapter beyond passing
 * the context through.
 */
package com.fendatia.app.adapter;

import android.content.Context;

import com.fendatia.app.view.banner.adapter.BaseBannerAdapter;
import com.fendatia.app.view.banner.pojo.BaseBanner;

public class PhoneBannerAdapter<T extends BaseBanner> extends BaseBannerAdapter<T> {

    public PhoneBannerAdapter(Context context) {
        super(context);
    }
}
