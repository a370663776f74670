/*
 * Confirms a card payment with an SMS code. onCreate reads the payment way, card, amount and owner
 * value from the extras and shows them. The SMS button requests the order through
 * RequestUtils.requestOrder, whose reply gives the orderId. On confirm, the typed code must be
 * non-empty, and it is then sent with orderId through RequestUtils.payOrder. A success toasts the
 * result description and closes the screen through ActivityUtils; a failure only toasts the
 * message and leaves the form as it is.
 */
package com.fendatia.app.activity.main.gathering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.pojo.request.body.Order;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.PayOrder;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.FormatUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

/***
 * 快捷支付页
 */

public class QuickPayActivity extends BaseTitleBarActivity implements View.OnClickListener {
    //支付方式
    private String gatheringWay;
    //收款卡
    private String gatheringCard;

    //预定单号
    private String orderId;
    //金额
    private double money;

    @ViewDesc(viewId = R.id.edit_quick_pay_phone_num)
    public EditText payPhone;
    @ViewDesc(viewId = R.id.edit_quick_pay_input__phone_code)
    public EditText phoneCode;
    @ViewDesc(viewId = R.id.text_pay_get_sms_code)
    public TextView getSmsBtn;
    @ViewDesc(viewId = R.id.text_quick_pay_card)
    public TextView payCardNumber;
    @ViewDesc(viewId = R.id.button_quick_pay_sure)
    public Button paySure;
    @ViewDesc(viewId = R.id.text_quick_pay_money)
    public TextView payMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with extras; the bundle is used without a null check, so a
        // null bundle throws on the next line.
        Bundle bundle = getIntent().getExtras();
        gatheringWay = bundle.getString("gathering_way");
        gatheringCard = bundle.getString("gathering_card");
        // Bundle.getDouble gives 0.0 when "real_money" is absent.
        money = bundle.getDouble("real_money");

        // String.valueOf on a double always prints a decimal part, so 100 shows as "100.0".
        payMoney.setText(String.valueOf(money));
        String cardNumberText = FormatUtils.formatCardNumber(this.gatheringCard);
        payCardNumber.setText(cardNumberText);

        String cardOwner = bundle.getString("gathering_card_owner");
        // The "gathering_card_owner" extra fills the phone field; TransferParam reads the same key
        // into cardOwnerPhone.
        payPhone.setText(cardOwner);

        getSmsBtn.setOnClickListener(this);
        paySure.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.quick_pay);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_quick_pay;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_quick_pay_sure:
                // Only emptiness is checked here; the code's format is left to the server's
                // response.
                String code = phoneCode.getText().toString();
                if (code.isEmpty()) {
                    ToastUtils.showToast(this, "请填入验证码！");
                } else {
                    // The request uses the application context, while the callbacks toast through
                    // this activity.
                    RequestUtils.payOrder(getApplicationContext(), orderId, code, new RequestUtils.RequestBack<CommonResponseData>() {
                        @Override
                        public void onSuccess(CommonResponseData data) {
                            String resultDesc = data.resultDesc;
                            ToastUtils.showToast(QuickPayActivity.this, resultDesc);
                            // Hands this class to ActivityUtils.stopActivity to close the screen
                            // after a successful payment.
                            ActivityUtils.stopActivity(QuickPayActivity.class);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // On failure the screen stays open with its fields intact, so the user
                            // can retry.
                            ToastUtils.showToast(QuickPayActivity.this, message);
                        }
                    });
                }
                break;
            case R.id.text_pay_get_sms_code:
                // The order request has the server send the SMS code; its reply holds the orderId
                // that payOrder sends with that code.
                Order order = new Order(gatheringWay, String.valueOf(money), gatheringCard);
                order.phone = payPhone.getText().toString();
                RequestUtils.requestOrder(getApplicationContext(), order, new RequestUtils.RequestBack<PayOrder>() {
                    @Override
                    public void onSuccess(PayOrder data) {
                        orderId = data.orderId;
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        ToastUtils.showToast(QuickPayActivity.this, message);
                    }
                });
                break;
            default:
                break;
        }
    }
}
