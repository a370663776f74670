/*
 * Lays out a cash-back form whose mode, fast or normal, comes from the boolean extra "is_fast".
 * The mode picks the title and decides whether the service fee row is shown. The activity handles
 * its own clicks: the bank card text opens ChooseCardActivity, the all text fills in a fixed
 * amount, and next closes the screen. Without extras the screen finishes right away.
 */
package com.fendatia.app.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.activity.main.gathering.ChooseCardActivity;
import com.fendatia.app.base.BaseTitleBarActivity;

public class CashBackActivity extends BaseTitleBarActivity implements View.OnClickListener {
    //快速与品质回款
    private boolean isFast;

    //xml组件
    @ViewDesc(viewId = R.id.relative_server)
    public RelativeLayout server;
    @ViewDesc(viewId = R.id.text_server_num)
    public TextView serverNum;
    @ViewDesc(viewId = R.id.text_real_yuan)
    public TextView realYuan;
    @ViewDesc(viewId = R.id.text_bank_card)
    public TextView bankCard;
    @ViewDesc(viewId = R.id.img_bank)
    public ImageView bank;
    @ViewDesc(viewId = R.id.text_all)
    public TextView all;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;
    @ViewDesc(viewId = R.id.edit_back_num)
    public EditText backNum;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFast = bundle.getBoolean("is_fast");

            //初始化
            server.setVisibility(isFast ? View.VISIBLE : View.GONE);
            // The fee and the received amount are fixed values, passed as doubles into the
            // yuan_num_text format string.
            serverNum.setText(getResources().getString(R.string.yuan_num_text, (double) 10));
            realYuan.setText(getResources().getString(R.string.yuan_num_text, (double) 1000));
            // Listeners are set only when extras exist, since the else branch just finishes.
            bankCard.setOnClickListener(this);
            all.setOnClickListener(this);
            next.setOnClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    protected String getTitleText() {
        return isFast ? getResources().getString(R.string.account_cash_back_fast_text) :
                getResources().getString(R.string.account_cash_back_normal_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cash_backl;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择到账银行卡
            case R.id.text_bank_card:
                startActivity(new Intent(this, ChooseCardActivity.class));
                break;

            //全部回款
            case R.id.text_all:
                // Fills the input with a fixed amount rather than one read from an account.
                backNum.setText("10000");
                break;

            //下一步
            case R.id.button_next:
                // Next only closes the screen; nothing from the input is sent.
                finish();
                break;

            default:
                break;
        }
    }
}
