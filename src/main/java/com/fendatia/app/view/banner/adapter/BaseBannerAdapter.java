/*
 * Turns a list of banner items into an endless-looking carousel: each page is a full-size
 * ImageView stretched to fit, bound through a BaseBannerHolder that shares this adapter's
 * ShowImageUtils. Positions wrap onto the real list by modulo, so any index the RecyclerView asks
 * for maps to an existing item. Each setData or addData call also hands ShowImageUtils a map from
 * image tag to URL, which the holders then use to load pictures by tag.
 */
package com.fendatia.app.view.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.utils.ShowImageUtils;
import com.fendatia.app.view.banner.holder.BaseBannerHolder;
import com.fendatia.app.view.banner.pojo.BaseBanner;
import com.fendatia.app.view.banner.utils.MessageUtils;

import java.util.ArrayList;

public abstract class BaseBannerAdapter<T extends BaseBanner> extends BaseRecyclerAdapter<T> {
    private ShowImageUtils showImageUtils = new ShowImageUtils();

    public BaseBannerAdapter(Context context) {
        super(context);
    }

    public ShowImageUtils getShowImageUtils() {
        return showImageUtils;
    }

    @Override
    public BaseRecyclerHolder<T> onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView rootView = new ImageView(context);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.rootView = rootView;

        return new BaseBannerHolder<T>(context, rootView, getShowImageUtils()) {

        };
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder<T> baseRecyclerHolder, int i) {
        // Wraps the virtual position onto the real list, e.g. with 3 items position 7 binds item 7
        // % 3 = 1; data is never empty here because getItemCount reports 0 then.
        baseRecyclerHolder.inViewBind(data.get(i % data.size()));
    }

    /**
     * 加载更多数据及新数据时使用
     */
    @Override
    public void addData(ArrayList<T> d) {
        super.addData(d);
        // The map is keyed by imgTag, so the holder can later resolve a tag to its URL when
        // loading.
        showImageUtils.addImgDescs(MessageUtils.response2Map(d));
    }

    @Override
    public void setData(ArrayList<T> d) {
        super.setData(d);
        showImageUtils.setImgDescs(MessageUtils.response2Map(d));
    }

    @Override
    public int getItemCount() {
        // Zero or one item is reported as is, so a single banner does not loop; two or more report
        // Integer.MAX_VALUE so scrolling never reaches an end.
        return data == null ? 0 : data.size() < 2 ? data.size() : Integer.MAX_VALUE;
    }

    /**
     * Number of items actually held, as opposed to the virtual count above.
     */
    public int getRealItemCount() {
        return data == null ? 0 : data.size();
    }
}
