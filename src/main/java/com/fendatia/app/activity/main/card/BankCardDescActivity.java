/*
 * Shows one bound bank card and lets the user unbind it or, for non-credit cards, make it the
 * default. onCreate reads the logo key, number, type name, bind id and card type from the
 * launching Intent, fills the views and wires the two action rows. Unbinding first goes through a
 * confirmation dialog in confirmUnBind, then unBind sends RequestUtils.unBindCard. Making the card
 * the default calls RequestUtils.setCardDefault directly. Both requests toast the server's message
 * and can then call onUnBindSuccess: with true after an unbind, and with false after a default
 * change whose resultCode is "0000".
 */
package com.fendatia.app.activity.main.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.BindTypeEnum;
import com.fendatia.app.common.CardTypeEnum;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.request.body.CardDefault;
import com.fendatia.app.pojo.request.body.UnBindCard;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

public class BankCardDescActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.bank_desc_logo)
    public ImageView bankLogo;

    @ViewDesc(viewId = R.id.bank_desc_type)
    public TextView bankType;

    @ViewDesc(viewId = R.id.bank_desc_no)
    public TextView bankNumber;

    @ViewDesc(viewId = R.id.bank_desc_name)
    public TextView bankName;

    @ViewDesc(viewId = R.id.bank_desc_unbind)
    public LinearLayout unbind;

    @ViewDesc(viewId = R.id.bank_desc_setting)
    public LinearLayout setting;

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String logo = intent.getStringExtra("logo");
        String number = intent.getStringExtra("number");
        String cardTypeName = intent.getStringExtra("cardTypeName");
        // bindId falls back to 0 when the extra is absent, and that 0 is what both the unbind and
        // default requests would then send.
        final int bindId = intent.getIntExtra("bindId", 0);
        final String defaultSta = intent.getStringExtra("defaultSta");
        Logger.d("defaultSta?", defaultSta);
        final boolean isDefault = "00".equals(defaultSta);

        bankType.setText(cardTypeName);
        // The one logo key indexes both StaticParam maps, giving the drawable here and the bank's
        // display name on the next line.
        bankLogo.setBackgroundResource(StaticParam.bankLogo.get(logo));
        bankName.setText(StaticParam.bankLogoName.get(logo));
        // Keeps only the last four characters, e.g. "6222021234567890" becomes "7890". number must
        // have at least four characters, or substring throws StringIndexOutOfBoundsException; a
        // null extra throws NullPointerException on length().
        String numbers = new StringBuffer().append(number).substring(number.length() - 4);
        bankNumber.setText(numbers);
        unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmUnBind(bindId);
            }
        });
        String cardType = intent.getStringExtra("cardType");
        // The setting row is hidden for credit cards, so only other card types can be made default
        // here; its listener is still attached below.
        if (CardTypeEnum.Credit.matched(cardType)) {
            setting.setVisibility(View.GONE);
        }
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDefault cardDefault = new CardDefault(null);
                cardDefault.bindId = bindId;
                // The default request always sends bindType "00", whatever the card's own type.
                cardDefault.bindType = BindTypeEnum.DebitCard.getType();
                RequestUtils.setCardDefault(BankCardDescActivity.this.getApplicationContext(), cardDefault, new RequestUtils.RequestBack<CommonResponseData>() {
                    @Override
                    public void onSuccess(CommonResponseData data) {
                        // onUnBindSuccess runs only for resultCode "0000", but the resultDesc
                        // toast appears for every reply.
                        if ("0000".equals(data.resultCode)) {
                            onUnBindSuccess(false);
                        }
                        ToastUtils.showToast(BankCardDescActivity.this, data.resultDesc);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showToast(BankCardDescActivity.this, errorDesc);
                    }
                });
            }
        });
    }

    /**
     * The alert has a cancel button and one confirm item. Only position 0, the confirm item,
     * reaches unBind; any other position does nothing.
     */
    private void confirmUnBind(final int bindId) {
        String [] items = {getString(R.string.sure_text)};
        new AlertView("", "是否解除绑定该银行卡", getString(R.string.cancel), items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                switch (position) {
                    case 0:
                        unBind(bindId);
                        break;
                }
            }
        }).show();
    }

    /**
     * On success the toast and onUnBindSuccess(true) follow without checking resultCode. On
     * failure only errorDesc is shown and the screen stays open.
     */
    private void unBind(int bindId) {
        UnBindCard unBindCard = new UnBindCard(null);
        unBindCard.bindId = bindId;
        RequestUtils.unBindCard(getApplicationContext(), unBindCard, new RequestUtils.RequestBack<CommonResponseData>() {
            @Override
            public void onSuccess(CommonResponseData data) {
                ToastUtils.showToast(BankCardDescActivity.this, data.resultDesc);
                onUnBindSuccess(true);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ToastUtils.showToast(BankCardDescActivity.this, errorDesc);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.bank_card_manager_text);
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bank_card_desc;
    }

    /**
     * Builds a BankInfos callback whose onSuccess finishes this screen only when close is true and
     * resultCode is "0000"; its onFailed toasts errorDesc.
     */
    public void onUnBindSuccess(final boolean close) {
        RequestUtils.RequestBack requestBack = new RequestUtils.RequestBack<BankInfos>() {
            @Override
            public void onSuccess(BankInfos data) {
                if ("0000".equals(data.resultCode)) {
                    if (close) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ToastUtils.showToast(BankCardDescActivity.this, errorDesc);
            }
        };
    }

}
