/*
 * Shows the detail of one trade. onCreate rebuilds a BusinessHistoryItem from the string extra
 * "business_details", and load sends its orderId and payType to OrderService.reqTradeDetail. The
 * success callback keeps the returned TradeDetail in _responseObject and posts updateThread to the
 * UI thread, which copies the fields into the bound TextViews. A missing or empty extra closes the
 * screen at once.
 */
package com.fendatia.app.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.pojo.BusinessHistoryItem;
import com.fendatia.app.pojo.response.body.TradeDetail;
import com.fendatia.app.service.OrderService;
import com.fendatia.app.utils.FormatUtils;
import com.fendatia.app.utils.RequestUtils;

public class BusinessDetailsActivity extends BaseTitleBarActivity {
    //xml组件
    @ViewDesc(viewId = R.id.text_business_name)
    public TextView name;
    @ViewDesc(viewId = R.id.text_business_account)
    public TextView account;
    @ViewDesc(viewId = R.id.text_business_date)
    public TextView date;
    @ViewDesc(viewId = R.id.text_business_time)
    public TextView time;
    @ViewDesc(viewId = R.id.text_business_num)
    public TextView num;
    @ViewDesc(viewId = R.id.text_business_card)
    public TextView card;
    @ViewDesc(viewId = R.id.text_trade_fee)
    public TextView fee;
    @ViewDesc(viewId = R.id.button_back)
    public Button back;

    /**
     * Written by the request callback and read by updateThread on the UI thread; it stays null
     * until a request succeeds.
     */
    private TradeDetail _responseObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String businessHistoryItemString = bundle.getString("business_details");
            // A missing bundle and a null or empty extra both fall through to the finish below,
            // and in that case the back button listener is never set.
            if(!TextUtils.isEmpty(businessHistoryItemString)) {
                BusinessHistoryItem businessHistoryItem = new BusinessHistoryItem(businessHistoryItemString);
                Log.e("-----1", "businessHistoryItem="+businessHistoryItem);

                load(businessHistoryItem);

                //返回
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Returning here skips the finish at the end, which is reached only when no usable
                // extra arrived.
                return;
            }
        }
        finish();
    }


    /**
     * Kept as a field so the callback can post the same Runnable; runOnUiThread runs it at once
     * when already on the UI thread and queues it otherwise, so the views are only touched from
     * the UI thread.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if(_responseObject != null) {
                updateView(_responseObject);
            }
            else{
                Logger.d("is null ??", _responseObject);
            }
        }
    };

    private void updateView(TradeDetail detail) {
        name.setText(detail.payName);
        account.setText(detail.payerAccount);
        date.setText(detail.tradeDate);
        time.setText(detail.tradeTime);
        // Positive amounts get a leading plus sign and everything else is shown unchanged: 12.5
        // shows "+12.5", while -3 and 0 show "-3" and "0". If tradeAmt is held as text, it must
        // parse as a number or Double.valueOf throws.
        num.setText(Double.valueOf(detail.tradeAmt).doubleValue() > 0?"+"+detail.tradeAmt+"":String.valueOf(detail.tradeAmt));
        String showCard = FormatUtils.formatCardNumber(detail.cardNo);
        card.setText(showCard);
        fee.setText(detail.fee);
    }

    private void load(BusinessHistoryItem item) {
        // The loading state is switched on here and switched off in both callbacks, so every
        // request path ends it.
        isLoading(true);
        RequestUtils.RequestBack<TradeDetail> requestBack = new RequestUtils.RequestBack<TradeDetail>() {
            @Override
            public void onSuccess(TradeDetail responseObject) {
                isLoading(false);
                Logger.d("response:", responseObject);
                _responseObject = responseObject;

                // The callback may arrive off the UI thread, so the view update is posted rather
                // than made here.
                runOnUiThread(updateThread);
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                // On failure the description is only logged; the fields keep what the layout shows
                // and the screen stays open.
                isLoading(false);
                Logger.d(desc);
            }
        };

        OrderService.reqTradeDetail(item.orderId, item.payType, requestBack, this);
    }

    protected void onCreate_discard(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String businessHistoryItemString = bundle.getString("business_details");
            if(!TextUtils.isEmpty(businessHistoryItemString)) {
                BusinessHistoryItem businessHistoryItem = new BusinessHistoryItem(businessHistoryItemString);
                Log.e("-----1", "businessHistoryItem="+businessHistoryItem);
                name.setText(businessHistoryItem.name);
                account.setText(businessHistoryItem.account);
                date.setText(businessHistoryItem.date);
                num.setText(Double.valueOf(businessHistoryItem.num).doubleValue() > 0?"+"+businessHistoryItem.num+"":String.valueOf(businessHistoryItem.num));
                card.setText(businessHistoryItem.card);
                //返回
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            }
        }
        finish();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.account_business_details_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_business_details;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        // Hides the right-hand title bar element, which is why titleRightClick does nothing.
        return View.GONE;
    }
}
