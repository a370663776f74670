/*
 * Phone recharge screen that shows a three-column grid of recharge options, a banner of images and
 * a next button that closes the screen. getLayout builds the grid layout manager and stores it in
 * a field that onCreate later attaches, so getLayout must run first. The ViewDesc fields are used
 * only after super.onCreate returns, which is where they are expected to be bound.
 */
package com.fendatia.app.activity.main.phone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.PhoneBannerAdapter;
import com.fendatia.app.adapter.RechargeAdapter;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.utils.RechargeUtils;
import com.fendatia.app.view.banner.BannerView;
import com.fendatia.app.view.banner.pojo.BaseBanner;

import java.util.ArrayList;

/**
 * 手机
 */
public class PhoneActivity extends BaseTitleBarActivity {
    /**
     * Assigned in getLayout rather than in onCreate, and it stays null until getLayout has run.
     */
    protected GridLayoutManager gridLayoutManager;
    protected RechargeAdapter rechargeAdapter;
    private PhoneBannerAdapter<BaseBanner> phoneBannerAdapter;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;
    @ViewDesc(viewId = R.id.text_server)
    public TextView server;
    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText phoneNumber;
    @ViewDesc(viewId = R.id.recycler_view)
    public RecyclerView recyclerView;
    @ViewDesc(viewId = R.id.banner)
    public BannerView banner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //recharge list
        rechargeAdapter = new RechargeAdapter(getApplicationContext());
        rechargeAdapter.setData(RechargeUtils.getRecharges());
        // Attaches whatever manager getLayout stored; if getLayout has not run before this point,
        // null is passed here.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rechargeAdapter);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);
        //button next
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next only finishes this activity; the typed phone number is not read in this
                // listener.
                finish();
            }
        });
        //banner
        phoneBannerAdapter = new PhoneBannerAdapter(this);
        // Seven fixed title and image-URL pairs fill the banner, added by the initializer block of
        // an anonymous ArrayList subclass.
        phoneBannerAdapter.setData(new ArrayList<BaseBanner>() {{
            add(new BaseBanner("item1", "http://pic.58pic.com/58pic/12/46/13/03B58PICXxE.jpg"));
            add(new BaseBanner("item2", "http://www.jitu5.com/uploads/allimg/121120/260529-121120232T546.jpg"));
            add(new BaseBanner("item3", "http://pic34.nipic.com/20131025/2531170_132447503000_2.jpg"));
            add(new BaseBanner("item4", "http://img5.imgtn.bdimg.com/it/u=3462610901,3870573928&fm=206&gp=0.jpg"));
            add(new BaseBanner("item5", "http://img.uigreat.com/FtuWYA_x79s_GtKup7AztT6ZH6AO?imageView2/1/w/480/h/270"));
            add(new BaseBanner("item6", "http://pic51.nipic.com/file/20141023/2531170_115622554000_2.jpg"));
            add(new BaseBanner("item7", "http://img.uigreat.com/FpCdRCistNo7BBQVQKCkTV3wN7rJ?imageView2/1/w/480/h/270"));
        }});
        // The banner gets its adapter only after the adapter's data has been set.
        banner.setAdapter(phoneBannerAdapter);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.phone_text);
    }

    @Override
    protected int getLayout() {
        // Three columns per row, scrolling vertically. The manager is kept in the field so
        // onCreate can hand it to the recycler view.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return R.layout.activity_phone;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
