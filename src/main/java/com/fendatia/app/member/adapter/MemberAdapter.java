/*
 * Binds MemberBean items to list rows. Each row shows the nickname, an empty bottom line and an
 * avatar loaded with Picasso. Tapping a row opens the member's url in the in-app web screen. Items
 * arrive as GenericlBean and are cast, so every item in the list must be a MemberBean.
 */
package com.fendatia.app.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.member.MemberBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;

import java.util.List;

public class MemberAdapter extends CommonAdapter<GenericlBean> {

    public MemberAdapter(Context context, List<GenericlBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(int position, CommonHolder h, GenericlBean en) {
        MemberBean bean = (MemberBean)en;
        h.setText(R.id.text_cell_title, bean.getNickName());
        h.setText(R.id.text_bottom_line,"");
        // The avatar path is turned into a full address by AppConfig.Hyperlinks.Route.url before
        // it is loaded.
        loadImage(AppConfig.Hyperlinks.Route.url(bean.getAvatarPath()),(ImageView)h.getView(R.id.img_cell_thumb));
        setupListener(h, en);
    }


    private void loadImage(String url, ImageView view) {
        Logger.d(url);
        // Picasso scales the image to 50 by 50 and shows place_holder until the image arrives.
        Picasso.get().load(url).resize(50, 50).placeholder(R.drawable.place_holder).into(view);
    }

    /**
     * Set listeners
     *
     * @param h    CommonHolder
     * @param item Generic bean
     */
    private void setupListener(CommonHolder h, final GenericlBean item) {

        // A new listener is set on every bind, so a recycled row always opens the item it now
        // shows.
        h.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean bean = (MemberBean)item;
                // The fixed parameter is joined with "?", so it forms a single query string only
                // when url has none of its own.
                String url = bean.url + "?iapp=1";
                AppManager.showWebActivity(AppConfig.Hyperlinks.Route.url(url),bean.title);
            }
        });
    }



}
