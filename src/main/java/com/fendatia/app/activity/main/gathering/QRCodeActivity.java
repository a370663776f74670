/*
 * Shows a QR code screen whose title depends on the "gathering_way" extra. Each of the two way
 * types in GatheringTypeEnum maps to its own title string, and any other value, or no extras at
 * all, closes the screen. The back area finishes the activity, and the save button opens
 * PayResultActivity.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.GatheringTypeEnum;

/**
 * 扫码支付页面
 *
 * @package com.fendatia.app.activity.main.gathering
 */
public class QRCodeActivity extends BaseTitleBarActivity implements View.OnClickListener {

    //返回
    @ViewDesc(viewId = R.id.relative_option)
    public RelativeLayout option;
    //保存按钮
    @ViewDesc(viewId = R.id.button_save)
    public Button save;
    //二维码图片
    @ViewDesc(viewId = R.id.img_qr)
    public ImageView qr;
    //标题
    private String title;

    @Override
    protected String getTitleText() {
        // Returns whatever onCreate stored; title stays null if the way matched neither type.
        return title;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_qr_code;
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
            //获取支付方式
            String gatheringWay = bundle.getString("gathering_way");
            // The constant is compared with equals on the enum side, so a missing "gathering_way"
            // gives null without throwing and falls to finish.
            if (GatheringTypeEnum.ALIPAY.getType().equals(gatheringWay)) {
                title = getResources().getString(R.string.gathering_alipay_qr_text);
            } else if (GatheringTypeEnum.WEIXIN.getType().equals(gatheringWay)) {
                title = getResources().getString(R.string.gathering_wechat_qr_text);
            } else {
                // finish only schedules the close, so onCreate keeps running and the listeners
                // below are still set.
                finish();
            }
            save.setOnClickListener(this);
            option.setOnClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the back area ends this screen, while save leaves it on the back stack under the
        // result screen.
        switch (v.getId()) {
            case R.id.relative_option:
                finish();
                break;
            case R.id.button_save:
                //跳转支付结果
                startActivity(new Intent(this, PayResultActivity.class));
                break;
            default:
                break;
        }
    }
}
