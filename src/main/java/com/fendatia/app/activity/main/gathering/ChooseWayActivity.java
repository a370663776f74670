/*
 * Shows the amount, fee, mobile number and description for the selected gathering type. On Next,
 * it sends the user to the screen that type needs. The spinner position indexes gatheringTypes and
 * gatheringTypeName together and drives updateView. Next first sends the chosen collectType
 * through RequestUtils.updateFee and starts the next screen only when that call succeeds. Users
 * without a credit card go straight to QuickTransferActivity; the others are routed by type to
 * card choice, card binding or a QR screen.
 */
package com.fendatia.app.activity.main.gathering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.activity.main.card.addBankCardActivity;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.BindTypeEnum;
import com.fendatia.app.common.GatheringTypeEnum;
import com.fendatia.app.listener.TaskHandler;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.request.body.FeeUpdate;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.GatheringType;
import com.fendatia.app.utils.AmountUtils;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.OtherInfoUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

import java.util.ArrayList;

public class ChooseWayActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.spinner_gathering_way)
    public Spinner spinner;
    @ViewDesc(viewId = R.id.text_gathering_way)
    public TextView gatheringWayFor;
    @ViewDesc(viewId = R.id.text_business_num)
    public TextView businessNum;
    @ViewDesc(viewId = R.id.text_poundage)
    public TextView poundage;
    @ViewDesc(viewId = R.id.text_account_text)
    public TextView account;
    @ViewDesc(viewId = R.id.text_gathering_show)
    public TextView gatheringWayShow;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;
    /**
     * Index into gatheringTypes. Starting at 0 lets updateView show the first type before the
     * spinner reports any selection.
     */
    private int gatheringTypeIndex = 0;
    /**
     * Spinner labels, paired by position with gatheringTypes.
     */
    private ArrayList<String> gatheringTypeName = new ArrayList<>();
    private ArrayList<GatheringType> gatheringTypes;

    private double realMoney;

    private ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        gatheringTypes = OtherInfoUtils.getCanUseGatheringType();
        gatheringTypeName = OtherInfoUtils.getGatheringTypeName();
        // The two sizes must be equal, because a spinner position is used directly as an index
        // into gatheringTypes.
        if (bundle == null || gatheringTypes.size() <= 0 || gatheringTypeName.size() != gatheringTypes.size()) {
            finish();
            return;
        }
        realMoney = bundle.getDouble("real_money");
        // Written as a negated comparison so that 0, negative amounts and NaN all close the
        // screen.
        if (!(realMoney > 0)) {
            finish();
            return;
        }
        updateView();
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, gatheringTypeName);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gatheringTypeIndex = position;
                updateView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnceAction();
            }
        });
    }

    private void runOnceAction() {
        if (isInAction())
            return;
        setInAction(true);
        boolean isDeposit = UserManager.hasDepositCard();
        boolean isCredit = UserManager.hasCreditCard();

        // Without a credit card, the user goes to QuickTransferActivity whatever deposit card they
        // hold. The flag is cleared in the request's callbacks.
        if (isCredit == false) {
            // quick transfer
            quickTransfer();
            return;
        }

        final String type = gatheringTypes.get(gatheringTypeIndex).collectType;

        Intent intent = null;
        Bundle bundle = new Bundle();
        bundle.putString("gathering_way", type);
        bundle.putDouble("real_money", realMoney);

        // For the normal types, a user with a deposit card goes on to choose a card; one without
        // binds a card first, using the QuickPay bind type. ALIPAY and WEIXIN go to the QR screen.
        // Any other type closes this screen without sending a request.
        if (GatheringTypeEnum.NORMAL.getType().equals(type)
                || GatheringTypeEnum.NORMALNOT.getType().equals(type)) {
            if (isDeposit) {
                intent = new Intent(this, ChooseCardActivity.class);
            } else {
                bundle.putString("add_bank_card_type", BindTypeEnum.QuickPay.getType());
                intent = new Intent(this, addBankCardActivity.class);
            }
        } else if (GatheringTypeEnum.ALIPAY.getType().equals(type)
                || GatheringTypeEnum.WEIXIN.getType().equals(type)) {
            intent = new Intent(this, QRCodeActivity.class);
        } else {
            finish();
            return;
        }
        intent.putExtras(bundle);
        // Copied into a final local so the anonymous callback can use it.
        final Intent finalIntent = intent;


        FeeUpdate feeUpdate = new FeeUpdate(null);
        feeUpdate.collectType = type;
        // The next screen starts only after the fee update succeeds; on failure, the server
        // message is shown and the user stays here. Both paths clear the in-action flag so Next
        // works again.
        RequestUtils.updateFee(getApplicationContext(), feeUpdate, new RequestUtils.RequestBack<CommonResponseData>() {
            @Override
            public void onSuccess(CommonResponseData data) {
                startActivity(finalIntent);
                setInAction(false);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(ChooseWayActivity.this, msg);
                setInAction(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag when the user comes back from the next screen, in case a callback never
        // ran.
        setInAction(false);
    }

    /**
     * The same update-the-fee-then-start sequence as the main path; both callbacks clear the
     * in-action flag. On failure, only the message is shown.
     */
    private void quickTransfer() {
        final String type = gatheringTypes.get(gatheringTypeIndex).collectType;
        Bundle bundle = new Bundle();
        bundle.putString("gathering_way", type);
        bundle.putDouble("real_money", realMoney);
        Intent intent = new Intent(this, QuickTransferActivity.class);
        intent.putExtras(bundle);

        FeeUpdate feeUpdate = new FeeUpdate(null);
        feeUpdate.collectType = type;
        RequestUtils.updateFee(getApplicationContext(), feeUpdate, new RequestUtils.RequestBack<CommonResponseData>() {
            @Override
            public void onSuccess(CommonResponseData data) {
                startActivity(intent);
                setInAction(false);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(ChooseWayActivity.this, msg);
                setInAction(false);
            }
        });
    }

    private void updateView() {
        businessNum.setText(getResources().getString(R.string.money_format_text, realMoney));
        // The fee shown is what AmountUtils.multiply returns for collectFee parsed as a double,
        // the amount, and 2. A collectFee that is not numeric makes Double.valueOf throw
        // NumberFormatException.
        poundage.setText(getResources().getString(R.string.money_format_text, AmountUtils.multiply(Double.valueOf(gatheringTypes.get(gatheringTypeIndex).collectFee), realMoney, 2)));
        account.setText(MobileInfoUtils.getMobileNo());
        gatheringWayFor.setText(gatheringTypes.get(gatheringTypeIndex).collectName);
        gatheringWayShow.setText(gatheringTypes.get(gatheringTypeIndex).collectDesc);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.choose_way_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_way;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    /**
     * A TaskHandler subclass whose two callbacks only pass through to TaskHandler.
     */
    static class LoadHandler extends TaskHandler<Activity> {
        public LoadHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskOk(Activity activity, Message msg) {
            super.onTaskOk(activity, msg);
        }

        @Override
        public void onTaskFailed(Activity activity, Message msg) {
            super.onTaskFailed(activity, msg);
        }
    }
}
