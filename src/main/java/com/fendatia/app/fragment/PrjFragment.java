/*
 * Shows, under a title bar with no title text and its right item hidden, the user's mobile number,
 * level, bonus points and balance, with three tappable views that open other screens. updateView
 * fills the text from MobileInfoUtils and the cached UserUtils user info on initView and on every
 * onResume. onClick sends the two cash-back images to CashBackActivity with an is_fast boolean
 * extra, and sends the history row through an order-history request to BusinessHistoryActivity.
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
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.pojo.response.body.OrderItem;
import com.fendatia.app.pojo.response.body.OrderItems;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.OrderUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.UserUtils;

public class PrjFragment extends BaseTitleBarFragment implements View.OnClickListener {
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
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prj;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the fast image sets true and the normal image false; the history row and unknown
        // ids return early, so this is always assigned below.
        boolean isFast;
        switch (v.getId()) {
            case R.id.img_cash_back_fast:
                isFast = true;
                break;
            case R.id.img_cash_back_normal:
                isFast = false;
                break;
            case R.id.account_business_history:
                // BusinessHistoryActivity starts only from onSuccess, after the parsed items are
                // stored; onFailed just logs the error message.
                RequestUtils.getOrderHistory(getContext(), new RequestUtils.RequestBack<OrderItems>() {
                    @Override
                    public void onSuccess(OrderItems data) {
                        // list is turned into its string form and parsed back as a JSON array of
                        // OrderItem, replacing the field before OrderUtils stores the items.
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
        // The mode travels under the is_fast key; tapping the fast image puts true there.
        bundle.putBoolean("is_fast", isFast);
        intent.putExtras(bundle);
        isLoading(true);
        startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        // The fixed values 1 and 0 for level and points, and UserUtils.getBalance for balance,
        // replace what updateView just set and stay until updateView runs again on resume.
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

        // The user info is read without a null check, so UserUtils.getUserInfo must return an
        // object here.
        UserInfo userInfo = UserUtils.getUserInfo();
        level.setText(userInfo.userLevel);
        bonusPoints.setText(userInfo.userIntegral);
        balance.setText(userInfo.actBalance);
    }

    private void loadData() {}
}
