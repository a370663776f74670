/*
 * Shows the outcome of a payment. The boolean "pay_result" from the intent extras picks both the
 * success or fail image and the matching title text. A start without extras closes the screen at
 * once.
 */
package com.fendatia.app.activity.main.gathering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 支付结果
 *
 * @package com.fendatia.app.activity.main.gathering
 */
public class PayResultActivity extends BaseTitleBarActivity {
    //结果图片标识
    @ViewDesc(viewId = R.id.img_result)
    public ImageView result;
    //结果标题
    @ViewDesc(viewId = R.id.text_pay_result)
    public TextView payResult;
    //支付金额
    @ViewDesc(viewId = R.id.text_pay_num)
    public TextView payNum;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.pay_result_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getBoolean gives false when the key is absent, so a bundle without
            // "pay_result" shows the failure state.
            boolean isSuccess = bundle.getBoolean("pay_result");
            // The same isSuccess value drives both the image here and the title two lines below,
            // so the two always agree.
            result.setImageResource(isSuccess ? R.drawable.success : R.drawable.fail);
            payNum.setText(getResources().getString(R.string.pay_num_text, 10.23));
            payResult.setText(getResources().getString(isSuccess ? R.string.pay_success_text : R.string.pay_fail_text));
        } else {
            // With no extras there is nothing to show, so the activity finishes.
            finish();
        }

    }
}
