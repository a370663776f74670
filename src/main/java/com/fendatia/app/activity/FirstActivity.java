/*
 * Startup screen that starts AppManager and then asks the server whether a client update is
 * available. When the result code is "0000" and isUpdate matches NEED, it shows an upgrade alert:
 * only a confirm button if mustUpdate also matches NEED, otherwise confirm and cancel. Any other
 * result, a failed request or cancel leads to LoginActivity. Confirming opens updateUrl in a
 * browser and finishes this screen when the browser opens.
 */
package com.fendatia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseLoadingActivity;
import com.fendatia.app.common.AppHelper;
import com.fendatia.app.common.UpdateTypeEnum;
import com.fendatia.app.pojo.response.body.ClientUpdate;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.features.user.auth.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.StringHelper;

public class FirstActivity extends BaseLoadingActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_first;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        start();
    }

    private void start() {
        AppManager.start(this);

        checkVersion();
    }

    private void checkVersion() {

        // Both alert branches post askUpgrade through runOnUiThread, while the login branches call
        // toLogin directly on whichever thread delivers the callback.
        RequestUtils.clientUpdate(this, new RequestUtils.RequestBack<ClientUpdate>() {

            @Override
            public void onSuccess(final ClientUpdate body) {

                // "0000" is taken as success; any other code skips the update check and goes
                // straight to login.
                if ("0000".equals(body.resultCode)) {
                    // Putting the constant first means a null isUpdate or mustUpdate compares as
                    // false instead of throwing.
                    if (UpdateTypeEnum.NEED.getType().equals(body.isUpdate)) {

                        //Need upgrade
                        if (UpdateTypeEnum.NEED.getType().equals(body.mustUpdate)) {
                            //Must upgrade

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(body, true);
                                }
                            });

                        } else {
                            //don`t Must upgrade
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(body, false);
                                }
                            });

                        }


                    } else {
                        //don`t Need upgrade

                        toLogin();
                    }
                } else {
                    toLogin();
                }


            }

            @Override
            public void onFailed(int statusCode, String message) {
                // A failed request shows the server message and then continues to login, so a
                // network failure never stops startup.
                ToastUtils.showToast(FirstActivity.this, message);
                toLogin();
            }
        });

    }

    private void askUpgrade(final ClientUpdate clientUpdate, boolean mustUpdate) {
        String title = getString(R.string.title_upgrade);
        // HTML tags are stripped from updateContent before it is shown as plain alert text.
        String mess = StringHelper.replaceHtmlTag(clientUpdate.updateContent);
        String[] buttonTexts;

        // A forced update offers only the confirm button, so position 1 never occurs and the
        // dialog gives no way through to login.
        if (mustUpdate) {
            buttonTexts = new String[1];
            buttonTexts[0] = getString(R.string.sure_text);
        } else {
            buttonTexts = new String[2];
            buttonTexts[0] = getString(R.string.sure_text);
            buttonTexts[1] = getString(R.string.cancel);
        }


        AlertView alertView = new AlertView(
                title,//标题
                mess,//内容
                null,
                buttonTexts,
                null,
                this,//上下文
                AlertView.Style.Alert,//设置风格
                new OnItemClickListener() {//设置监听事件
                    @Override
                    public void onItemClick(Object o, int position) {

                        Logger.d("on click: " + position);

                        // Position 0 is always the confirm button; position 1 exists only in the
                        // optional case and means cancel.
                        if (position == 0) {
                            final String updateUrl = clientUpdate.updateUrl;
                            openWebLink(updateUrl);
                        }

                        if(1 == position){
                            toLogin();
                        }

                    }

                });
        alertView.show();
    }

    public void openWebLink(String updateUrl) {

        // openWebBrowser reports whether a browser was opened; finishing then removes this screen
        // from the back stack.
        if (AppHelper.openWebBrowser(updateUrl, this)) {
            finish();
        } else {
            final Timer timer = new Timer();

            // The task only ends the timer, so its thread does not outlive it.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                }
            };

            timer.schedule(timerTask, 1l);
        }

    }

    private void alertOutsideUpdate(String version) {

        String title = getString(R.string.title_upgrade);
        String mess = "请下载最新版本: " + version;
        String button1String = getString(R.string.upgrdae_now);
        AlertView alertView = new AlertView(title, mess, button1String, null, null,
                this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        });
        alertView.show();
    }

    private void toLogin() {
        // Calling run() on the Thread runs the Runnable synchronously on the current thread, so no
        // new thread is started; this activity finishes once the login screen is launched, so back
        // does not return to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirstActivity.this.startActivity(new Intent(FirstActivity.this, LoginActivity.class));
                FirstActivity.this.finish();
            }
        }).run();
    }

}
