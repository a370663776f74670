/*
 * Binds thread rows into the item_thread_list layout. Each row is a ThreadBean held as a
 * GenericlBean and shows a title, a category name and a 50×50 thumbnail whose URL is built from
 * the thread id. Tapping a row opens the thread's web page and passes the thread and category ids
 * as a JSON argument string.
 */
package com.fendatia.features.thread.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.AssetService;
import com.dalretia.service.thread.ThreadBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.features.thread.model.ThreadModel;

import java.util.List;

import land.util.Argument;

public class ThreadAdapter extends CommonAdapter<GenericlBean> {

    private ThreadModel model;

    public ThreadAdapter(Context context, List<GenericlBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(int position, CommonHolder holder, GenericlBean t) {

        // Every item must be a ThreadBean with a non-null category, or this cast or
        // item.category.name throws. For example, id 42 asks for the thumbnail of "42".
        final ThreadBean item = (ThreadBean)t;
        holder.setText(R.id.text_cell_title, item.title);
        holder.setText(R.id.text_bottom_line, item.category.name);
        loadImage(AssetService.Asset.Thread.getThumbnailUrl(Integer.toString(item.id)), (ImageView)holder.getView(R.id.img_cell_thumb));
        // The click listener is set on every bind because holders are reused for other rows; each
        // time it captures this row's item.
        setupListener(holder, t);
    }


    private void loadImage(String avatar, ImageView view) {
        Logger.d(avatar);
        Picasso.get()
                .load(avatar)
                .resize(50, 50)
                .into(view);
    }


    private void setupListener(CommonHolder holder, final GenericlBean t) {

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ThreadBean item = (ThreadBean)t;
                // The flag is appended to the thread's own path, so "/t/42" becomes
                // "/t/42?iapp=1". AppConfig.Hyperlinks.Route.url then turns it into the URL given
                // to the web activity.
                String path = item.getUrlPath() + "?iapp=1";
                String url = AppConfig.Hyperlinks.Route.url(path);
                Argument argument = Argument.create();
                // Ids go in as strings: thread 42 in category 7 gives thread_id "42" and
                // category_id "7", which Argument.object2String then serializes.
                argument.put("thread_id", "" + item.id);
                argument.put("category_id", "" + item.category.id);
                String jsonArgument = Argument.object2String(argument);
                Logger.d("argument:%s", jsonArgument);
                AppManager.showWebActivity(url, item.title, jsonArgument);
            }
        });
    }
    public void setModel(ThreadModel model) {
        this.model = model;
    }
}
