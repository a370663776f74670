/*
 * A list adapter that fills each row's title cell with a category name. It also has two helpers:
 * one loads a 50 by 50 image with Picasso and a placeholder, and one opens a web page when a row
 * is tapped.
 */
package com.fendatia.features.category.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.category.CategoryBean;
import com.dalretia.service.thread.ThreadBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;

import java.util.List;

public class CategoryAdapter extends CommonAdapter<GenericlBean> {

    public CategoryAdapter(Context context, List<GenericlBean> mDatas,
                           int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(int position, CommonHolder holder, GenericlBean item) {
        // Every item in the list must be a CategoryBean, or this cast throws ClassCastException.
        CategoryBean bean = (CategoryBean) item;

        holder.setText(R.id.text_cell_title, bean.name);
    }

    private void loadImage(String url, ImageView imageView) {
        Logger.d(url);
        // The image is resized to 50 by 50 pixels, and the placeholder drawable shows until it
        // loads.
        Picasso.get().load(url).resize(50, 50).placeholder(R.drawable.place_holder).into(imageView);
    }

    private void setupListener(CommonHolder holder, final GenericlBean item) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click treats the item as a ThreadBean and appends the query to its path, so
                // a path "/t/5" becomes "/t/5?iapp=1" before routing.
                ThreadBean bean = (ThreadBean) item;
                String urlPath = bean.getUrlPath() + "?iapp=1";
                AppManager.showWebActivity(AppConfig.Hyperlinks.Route.url(urlPath), bean.title);
            }
        });
    }
}
