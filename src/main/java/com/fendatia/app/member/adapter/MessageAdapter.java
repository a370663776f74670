/*
 * Binds ThreadBean items to list rows, showing the thread title and an empty bottom line. Tapping
 * a row opens the thread's url path in the in-app web screen, with the title as the screen's
 * title. Items arrive as GenericlBean and are cast, so every item in the list must be a
 * ThreadBean.
 */
package com.fendatia.app.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.thread.ThreadBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;

import java.util.List;

public class MessageAdapter extends CommonAdapter<GenericlBean> {

    public MessageAdapter(Context context, List<GenericlBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(int position, CommonHolder h, GenericlBean en) {
        ThreadBean bean = (ThreadBean)en;
        h.setText(R.id.text_cell_title, bean.title);
        h.setText(R.id.text_bottom_line,"");
        ImageView gridView = (ImageView)h.getView(R.id.img_cell_thumb);
        setupListener(h, en);
    }


    private void loadImage(String url, ImageView view) {
        Logger.d(url);
        Picasso.get().load(url).resize(50, 50).placeholder(R.drawable.place_holder).into(view);
    }

    /**
     * Set listeners
     *
     * @param h    CommonHolder
     * @param item Generic bean
     */
    private void setupListener(CommonHolder h, final GenericlBean item) {

        // The listener is replaced on every bind, so a recycled view opens the thread it is
        // showing now.
        h.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadBean bean = (ThreadBean)item;
                // The path goes through getUrlPath, and the parameter is joined with "?" before
                // Route.url builds the full address.
                String url = bean.getUrlPath() + "?iapp=1";
                AppManager.showWebActivity(AppConfig.Hyperlinks.Route.url(url),bean.title);
            }
        });
    }



}
