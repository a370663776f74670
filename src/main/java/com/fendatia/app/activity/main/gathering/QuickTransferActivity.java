/*
 * Collects card details, phone and SMS code for a card payment, then submits the code. A
 * TransferParam built from the extras is the shared model: updateView copies it into the fields,
 * and syncTransferParam copies the fields back before validation. The SMS button checks the phone
 * and card, disables itself and requests the order, whose reply gives the orderId and starts the
 * countdown. CountDownService reports countdown ticks back through update as an Observer, which
 * drives the button label and re-enables the button. Confirm sends the code with
 * orderId through payOrder under the in-action guard. The expiry date can only be entered through
 * a date picker.
 */
package com.fendatia.app.activity.main.gathering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.OnDismissLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.pojo.request.body.Order;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.PayOrder;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.DatePicker;
import com.fendatia.app.utils.DateUtils;
import com.fendatia.app.utils.FormatUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import net.ixkit.land.StringHelper;

/**
 * 快捷支付页
 */

public class QuickTransferActivity extends BaseTitleBarActivity
        implements View.OnClickListener, Observer {

    @ViewDesc(viewId = R.id.edit_quick_pay_phone_num)
    public EditText payPhone;
    @ViewDesc(viewId = R.id.edit_quick_pay_input__phone_code)
    public EditText phoneCode;
    @ViewDesc(viewId = R.id.text_pay_get_sms_code)
    public TextView getSmsCode;
    @ViewDesc(viewId = R.id.text_quick_pay_card)
    public EditText payCardNumber;
    @ViewDesc(viewId = R.id.button_quick_pay_sure)
    public Button paySure;
    @ViewDesc(viewId = R.id.text_quick_pay_money)
    public TextView payMoney;

    @ViewDesc(viewId = R.id.title_cvv)
    public TextView cvvTitle;
    @ViewDesc(viewId = R.id.edit_cvv_value)
    public EditText cvv;

    @ViewDesc(viewId = R.id.title_validate_date)
    public TextView validateDateTitle;
    @ViewDesc(viewId = R.id.edit_validate_date_value)
    public EditText validateDateValue;

    //预定单号
    private String orderId;

    /**
     * Holds the SMS button's label from before a countdown, so onCountDownFinished can put it
     * back.
     */
    private String originalTitle;
    private TransferParam transferParam;
    /**
     * True while a date picker is open, so further touches do not open a second one; the picker's
     * dismiss callback clears it.
     */
    private boolean _pickerShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseArgument reads straight from the bundle, so this activity must be started with
        // extras.
        transferParam = TransferParam.parseArgument(getIntent().getExtras());

        updateView();

        getSmsCode.setOnClickListener(this);
        paySure.setOnClickListener(this);

        // When the card number, cvv2 and validity date are all given, the CVV and date rows are
        // hidden.
        if (transferParam.cardIsReady()) {
            setInputCardMode(false);
        }

        //如果没有传入卡号，卡号可以编辑
        payCardNumber.setEnabled(StringHelper.isEmpty(transferParam.cardNumber));
        // Removing the key listener stops keyboard input, so the date can only come from the
        // picker set up on the next line.
        validateDateValue.setKeyListener(null);
        hookExpireDate(validateDateValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a countdown still running from earlier keeps the SMS button
        // disabled.
        restoreCountDownIfNeeds();
    }

    /**
     * Only the false case changes anything; with true, the rows keep the visibility set in the
     * layout.
     */
    private void setInputCardMode(boolean isTransferMode) {
        if (!isTransferMode) {
            cvvTitle.setVisibility(View.GONE);
            cvv.setVisibility(View.GONE);
            validateDateTitle.setVisibility(View.GONE);
            validateDateValue.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 view
     */
    private void updateView() {
        payMoney.setText(String.valueOf(transferParam.money));
        String cardNumberText = FormatUtils.formatCardNumber(transferParam.cardNumber);
        payCardNumber.setText(cardNumberText);
        String cardOwnerPhone = transferParam.cardOwnerPhone;
        payPhone.setText(cardOwnerPhone);
        cvv.setText(transferParam.cvv2);
        validateDateValue.setText(transferParam.validateDate);
    }

    //同步 view 到 transferParam
    private boolean syncTransferParam() {
        String ownerPhone = payPhone.getText().toString();
        transferParam.cardOwnerPhone = ownerPhone;

        String cardNumber = payCardNumber.getText().toString();
        cardNumber = StringHelper.isEmpty(cardNumber) ? "" : cardNumber;
        // A card number shown with '*' characters is not written back, so transferParam keeps the
        // number it already had; a number typed in full replaces it.
        if (!cardNumber.contains("*")) {
            transferParam.cardNumber = cardNumber;
        }

        String cvvValue = cvv.getText().toString();
        transferParam.cvv2 = cvvValue;

        String validateDate = validateDateValue.getText().toString();
        transferParam.validateDate = validateDate;

        // Always returns true, so the check at the SMS case never stops the flow.
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.quick_pay);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_quick_transfer;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    private boolean isValidatePhone(String phone) {
        if (!ValidateUtils.isMobileNO(phone)) {
            Toast.makeText(this, getString(R.string.please_input_validate_mobileNO), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_quick_pay_sure:
                String code = phoneCode.getText().toString();
                if (code.isEmpty()) {
                    ToastUtils.showToast(this, "请填入验证码！");
                } else {
                    runOnceAction(code);
                }
                break;
            case R.id.text_pay_get_sms_code:
                if (!syncTransferParam()) return;

                String cardOwnerPhone = transferParam.cardOwnerPhone;
                // Checks run in order, phone first and then card. The first failure toasts and
                // returns with the button still enabled.
                if (!ValidateUtils.isMobileNO(cardOwnerPhone)) {
                    ToastUtils.showToast(this, getString(R.string.please_input_validate_mobileNO));
                    return;
                }

                String cardNumber = transferParam.cardNumber;
                if (!ValidateUtils.isBankCard(cardNumber)) {
                    ToastUtils.showToast(this, getString(R.string.please_input_validate_bankCard));
                    return;
                }
                // The amount is sent as String.valueOf(double), so 100 becomes "100.0".
                Order order = new Order(transferParam.gatheringWay, String.valueOf(transferParam.money), cardNumber);
                order.cvv2 = transferParam.cvv2;
                order.validity = transferParam.validateDate;
                order.phone = cardOwnerPhone;
                orderId = null;
                // The order request has the server send the SMS code; its reply holds the orderId
                // that payOrder sends with that code.
                RequestUtils.requestOrder(getApplicationContext(), order, new RequestUtils.RequestBack<PayOrder>() {
                    @Override
                    public void onSuccess(PayOrder data) {
                        orderId = data.orderId;
                        startCountDown();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        ToastUtils.showToast(QuickTransferActivity.this, message);
                        getSmsCode.setEnabled(true);
                    }
                });
                // The button is disabled before any countdown starts; onCountDownFinished, or a
                // failed order request, turns it back on.
                getSmsCode.setEnabled(false);
                break;

            default:
                break;
        }
    }

    /**
     * Only one payment request runs at a time. Both callbacks clear the flag, so the user can
     * retry after a failure.
     */
    private void runOnceAction(String code) {
        if (isInAction()) return;
        setInAction(true);
        RequestUtils.payOrder(getApplicationContext(), orderId, code, new RequestUtils.RequestBack<CommonResponseData>() {
            @Override
            public void onSuccess(CommonResponseData data) {
                String resultDesc = data.resultDesc;
                ToastUtils.showToast(QuickTransferActivity.this, resultDesc);
                ActivityUtils.stopActivity(QuickTransferActivity.class);
                setInAction(false);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showToast(QuickTransferActivity.this, message);
                setInAction(false);
            }
        });

    }

    /**
     * Saves the current label before disabling the button, then registers this activity with
     * CountDownService under its class name as the observer.
     */
    private void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownService.start(QuickTransferActivity.class.getName(), 1, QuickTransferActivity.this);
            }
        });
    }

    /**
     * CountDownService.restore returns true when a countdown under this class name is still live;
     * the button then stays disabled and update keeps receiving ticks.
     */
    private void restoreCountDownIfNeeds() {
        originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isBack = CountDownService.restore(QuickTransferActivity.class.getName(), QuickTransferActivity.this);
                if (isBack) {
                    getSmsCode.setEnabled(false);
                }
                Logger.d("restore ? " + isBack);
            }
        });
    }

    private void onCountDownFinished() {
        getSmsCode.setEnabled(true);
        getSmsCode.setText(originalTitle);
    }

    private void onTime(Long currentCountDownTime) {
        // A tick of 42 shows "42秒后重发".
        getSmsCode.setText(currentCountDownTime + "秒后重发");
    }

    @Override
    public void update(Observable o, Object arg) {
        Logger.d("update->", this, arg);
        // Only Long values are handled. A value above zero shows the time left, and zero or less
        // ends the countdown and restores the button.
        if (arg == null) return;

        if (arg instanceof Long) {
            Long currentCountDownTime = (Long) arg;
            if (currentCountDownTime > 0) {
                onTime(currentCountDownTime);
            } else if (currentCountDownTime <= 0) {
                onCountDownFinished();
            }
        }
    }

    /**
     * The listener always returns true, so the touch never reaches the EditText. Only an
     * ACTION_DOWN with no picker open shows the picker.
     */
    private void hookExpireDate(final TextView dateElt) {
        dateElt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!_pickerShow && event.getAction() == MotionEvent.ACTION_DOWN) {

                    showDatePicker(dateElt);
                    _pickerShow = true;
                }
                return true;
            }
        });
    }

    private void showDatePicker(final TextView dateElt) {
        OnSureLisener listener = new OnSureLisener() {

            @Override
            public void onSure(Date date) {
                Logger.d(date);
                // The chosen date is written as a two-digit year followed by a two-digit month.
                String s = DateUtils.toString(date, "yyMM");
                dateElt.setText(s);
            }
        };

        OnDismissLisener dismiss = new OnDismissLisener() {
            @Override
            public void onDissmis() {
                _pickerShow = false;
            }
        };

        // The picker offers year and month only, matching the yyMM text written by onSure.
        DatePicker.showPicker(this, DatePicker.getDate("2023-01-01"), DateType.TYPE_YM, listener, dismiss);
        Logger.d("Click", dateElt);
    }
}
