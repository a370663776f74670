/*
 * Lists the banks BankUtils holds for the card type passed as add_bank_card_type and returns the
 * tapped one to the caller. A row click puts the item's toString text in a "data" extra, sets
 * RESULT_OK and finishes; AddCardActivity reads this in onActivityResult. Missing extras or an
 * empty list close the screen at once, so no result is set.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.BankListAdapter;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.BankListItem;
import com.fendatia.app.utils.BankUtils;

import java.util.ArrayList;

public class BankListActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.recycler_view)
    public RecyclerView recyclerView;

    private BankListAdapter bankListAdapter;
    /**
     * Built in getLayout rather than in onCreate. The setLayoutManager call in onCreate relies on
     * getLayout having run first; otherwise it would pass null.
     */
    protected LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        String bankCardType = bundle.getString("add_bank_card_type");
        ArrayList<BankListItem> bankListItems = BankUtils.getBankListItems(bankCardType);
        if (bankListItems == null || bankListItems.size() == 0) {
            finish();
            return;
        }
        bankListAdapter = new BankListAdapter(getApplicationContext(), new BankListAdapter.OnItemClick() {
            @Override
            public void onItemClick(BankListItem bankListItem) {
                Intent intent = new Intent();
                // The item travels only as its toString text, so the caller has to rebuild it with
                // the BankListItem String constructor.
                intent.putExtra("data", bankListItem.toString());
                setResult(RESULT_OK, intent);
                // Finishing right after setResult means each launch returns at most one selection.
                finish();
            }
        });
        bankListAdapter.setData(bankListItems);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);
        recyclerView.setAdapter(bankListAdapter);
    }

    @Override
    protected int getLayout() {
        // Created here, before the layout id is returned, so the manager already exists when
        // onCreate attaches it to the RecyclerView.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return R.layout.activity_bank_list;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.bank_list_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
