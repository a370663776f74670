/*
 * Shows the user's mobile number, level, bonus points and balance, and opens other screens from
 * three tappable views. initView and onResume both fill the text views through updateView, which
 * reads MobileInfoUtils and the cached UserUtils user info. One onClick handles all three views:
 * the two cash-back images open CashBackActivity with an is_fast flag, and the history row fetches
 * order history before opening BusinessHistoryActivity.
 */
package com.fendatia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.basepojo.BasePoJo;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.activity.account.BusinessHistoryActivity;
import com.fendatia.app.activity.account.CashBackActivity;
import com.fendatia.app.base.BaseLoadingFragment;
import com.fendatia.app.pojo.response.body.OrderItem;
import com.fendatia.app.pojo.response.body.OrderItems;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.OrderUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.UserUtils;

public class AccountFragment extends BaseLoadingFragment implements View.OnClickListener {
    /**
     * Each view is bound from the layout by id through ViewDesc and must be set before initView
     * runs, since initView dereferences them.
     */
    @ViewDesc(viewId = R.id.img_cash_back_normal)
    public ImageView cashBackNormal;
    @ViewDesc(viewId = R.id.img_cash_back_fast)
    public ImageView cashBackFast;
    @ViewDesc(viewId = R.id.account_business_history)
    public RelativeLayout businessHistory;

    @ViewDesc(viewId = R.id.text_account)
    public TextView account;
    @ViewDesc(viewId = R.id.text_level)
    public TextView level;
    @ViewDesc(viewId = R.id.text_balance)
    public TextView balance;
    @ViewDesc(viewId = R.id.text_bonus_points)
    public TextView bonusPoints;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void onClick(View v) {
        // Assigned only by the two cash-back cases; every other case returns, so it is always set
        // when the intent below is built.
        boolean isFast;
        switch (v.getId()) {
            case R.id.img_cash_back_fast:
                isFast = true;
                break;
            case R.id.img_cash_back_normal:
                isFast = false;
                break;
            case R.id.account_business_history:
                // The history screen opens only inside onSuccess; on failure the error is only
                // logged and no screen opens.
                RequestUtils.getOrderHistory(getContext(), new RequestUtils.RequestBack<OrderItems>() {
                    @Override
                    public void onSuccess(OrderItems data) {
                        // Reparses the string form of list as a JSON array of OrderItem and stores
                        // it back, so OrderUtils receives typed items.
                        data.list = BasePoJo.JSONArrayStrToArray(OrderItem.class, String.valueOf(data.list));
                        OrderUtils.updateOrderItemLists(data);

                        Intent intent = new Intent(getActivity(), BusinessHistoryActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int statusCode, String error) {
                        Logger.d(error);
                    }
                });
                return;
            default:
                return;
        }

        Intent intent = new Intent(getActivity(), CashBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fast", isFast);
        intent.putExtras(bundle);
        isLoading(true);
        startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        // updateView runs first, then level, points and balance are overwritten with 1, 0 and
        // UserUtils.getBalance, which stay shown until updateView runs again, such as from
        // onResume.
        updateView();

        String mobile = MobileInfoUtils.getMobileNo();
        account.setText(mobile);
        level.setText("1");
        bonusPoints.setText("0");

        cashBackNormal.setOnClickListener(this);
        cashBackFast.setOnClickListener(this);
        businessHistory.setOnClickListener(this);

        balance.setText(String.valueOf(UserUtils.getBalance()));
    }

    @Override
    public void onResume() {
        super.onResume();

        updateView();
    }

    private void updateView() {
        String mobile = MobileInfoUtils.getMobileNo();
        account.setText(mobile);

        UserInfo userInfo = UserUtils.getUserInfo();
        level.setText(userInfo.userLevel);
        bonusPoints.setText(userInfo.userIntegral);
        balance.setText(userInfo.actBalance);
    }

    private void loadData() {

    }
}
