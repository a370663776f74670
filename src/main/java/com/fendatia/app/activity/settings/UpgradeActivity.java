/*
 * Shows the installed version name and, on request, the upgrade record that the Bugly Beta SDK
 * currently holds. onCreate fills the version label from the package manager and clears the info
 * label. Pressing the check button reads Beta.getUpgradeInfo() and prints its fields as labelled
 * lines, or a fixed message when there is no record.
 */
package com.fendatia.app.activity.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class UpgradeActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * 当前版本
     */
    @ViewDesc(viewId = R.id.tv_current_version)
    public TextView tv_current_version;

    /**
     * 升级信息
     */
    @ViewDesc(viewId = R.id.tvUpgradeInfo)
    public TextView tvUpgradeInfo;


    /**
     * 检查新版本
     */
    @ViewDesc(viewId = R.id.button_check_version)
    public Button button_check_version;

    /**
     * 获取当前版本
     */
    private static String getVersion(Context context) {
        // Reads versionName for this app's own package. If the package manager cannot find it, the
        // stack trace is printed and the method falls through to the fallback return.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 更新视图
     */
    private void updateView() {
        tv_current_version.setText(getVersion(this));
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.about_version);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_upgrade;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        button_check_version.setOnClickListener(this);


        updateView();
        // Starts the info label empty, so upgrade text only appears after the check button is
        // pressed.
        tvUpgradeInfo.setText("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_check_version:
                loadUpgradeInfo();
                break;
        }
    }


    private void loadUpgradeInfo() {
        // Returns early if the label was never bound.
        if (tvUpgradeInfo == null) {
            return;
        }

        UpgradeInfo ui = Beta.getUpgradeInfo();

        // A null result shows a fixed no-info message instead of the field list.
        if (ui == null) {
            tvUpgradeInfo.setText("无升级信息");
            return;
        }
        // Each field is appended as a label and its value on its own line, and the last line has
        // no trailing newline. The labels for publishType and upgradeType include the meanings of
        // their values.
        StringBuilder info = new StringBuilder();
        info.append("id: ").append(ui.id).append("\n");
        info.append("标题: ").append(ui.title).append("\n");
        info.append("升级说明: ").append(ui.newFeature).append("\n");
        info.append("versionCode: ").append(ui.versionCode).append("\n");
        info.append("versionName: ").append(ui.versionName).append("\n");
        info.append("发布时间: ").append(ui.publishTime).append("\n");
        info.append("安装包Md5: ").append(ui.apkMd5).append("\n");
        info.append("安装包下载地址: ").append(ui.apkUrl).append("\n");
        info.append("安装包大小: ").append(ui.fileSize).append("\n");
        info.append("弹窗间隔（ms）: ").append(ui.popInterval).append("\n");
        info.append("弹窗次数: ").append(ui.popTimes).append("\n");
        info.append("发布类型（0:测试 1:正式）: ").append(ui.publishType).append("\n");

        info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(ui.upgradeType);
        // setText takes the StringBuilder directly as a CharSequence.
        tvUpgradeInfo.setText(info);
    }
}
