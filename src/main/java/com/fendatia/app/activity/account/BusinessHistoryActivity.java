/*
 * Lists the stored business history entries. onCreate reads them through OrderUtils.getOrderItems
 * under the "Orders" key, hands them to a BusinessHistoryAdapter, and attaches that adapter to a
 * vertical RecyclerView with the shared default item divider.
 */
package com.fendatia.app.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.BusinessHistoryAdapter;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.BusinessHistoryItem;
import com.fendatia.app.utils.OrderUtils;

import java.util.ArrayList;

public class BusinessHistoryActivity extends BaseTitleBarActivity {
    //xml组件
    @ViewDesc(viewId = R.id.recycler_view)
    public RecyclerView recyclerView;
    /**
     * Assigned only in getLayout, so getLayout must have run before onCreate reaches
     * setLayoutManager, or the RecyclerView is given null.
     */
    private LinearLayoutManager linearLayoutManager;
    private BusinessHistoryAdapter businessHistoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<BusinessHistoryItem> items = OrderUtils.getOrderItems("Orders");

        // The adapter is built on the application context, not on the activity.
        businessHistoryAdapter = new BusinessHistoryAdapter(this.getApplicationContext());
        businessHistoryAdapter.setData(items);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(businessHistoryAdapter);
        // The decoration comes from a static field, so the same instance is shared with every
        // other list that adds it.
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);
    }

    @Override
    protected int getLayout() {
        // Vertical and not reversed, so the first item in the list sits at the top.
        linearLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayout.VERTICAL, false);
        return R.layout.activity_business_history;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.account_business_history_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
