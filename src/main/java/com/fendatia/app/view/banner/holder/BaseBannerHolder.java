/*
 * Binds one banner item to its ImageView, preferring a bundled drawable and otherwise loading the
 * image by tag through the ShowImageUtils shared with the adapter.
 */
package com.fendatia.app.view.banner.holder;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.utils.ShowImageUtils;
import com.fendatia.app.view.banner.pojo.BaseBanner;

import java.lang.ref.WeakReference;

public abstract class BaseBannerHolder<T extends BaseBanner> extends BaseRecyclerHolder<T> {
    private ImageView rootView;
    private ShowImageUtils showImageUtils;

    public BaseBannerHolder(Context context, ImageView itemView, ShowImageUtils showImageUtils) {
        super(context, itemView);
        rootView = itemView;
        this.showImageUtils = showImageUtils;
    }

    @Override
    public void inViewBind(T data) {
        // The view is tagged with the item's image tag before any load starts.
        rootView.setTag(data.imgTag);
        // A positive resId wins; zero, the default, sends the view to the tag-based loader.
        if (data.resId > 0) {
            rootView.setImageResource(data.resId);
        } else {
            // A WeakReference is passed, so a pending load does not keep the view from being
            // collected; failures are only logged.
            showImageUtils.loadImage(data.imgTag, new WeakReference<ImageView>(rootView), new ShowImageUtils.LoadImageBack() {
                @Override
                public void onFailed(String msg) {
                    Log.e("-----1", "message=" + msg);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }
}
