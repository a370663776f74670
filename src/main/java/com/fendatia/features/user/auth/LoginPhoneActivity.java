/*
 * Provides a phone-number login screen that by default forwards straight to MainActivity. It shows
 * the login controls only when the extras set NotPullUpgradeInfo to true. A login tap is checked
 * by CheckUtils and sent through RequestUtils.login. On result "0000" the number is saved and the
 * home item definitions are fetched, and only a non-empty item list moves on to MainActivity; the
 * other outcomes of that fetch log out and show a message. Each resume hides the back arrow,
 * attaches the click listeners and, 10 ms later on a timer thread, asks ActivityUtils to stop
 * FirstActivity.
 */
package com.fendatia.features.user.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.activity.FirstActivity;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AppHelper;
import com.fendatia.app.common.UpdateTypeEnum;
import com.fendatia.app.pojo.MainItem;
import com.fendatia.app.pojo.response.body.ClientUpdate;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.HomeItems;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.MainItemUtils;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.StringHelper;

/**
 * 登录
 */
public class LoginPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener {

    @ViewDesc (viewId = R.id.button_login)
    public Button login;

    @ViewDesc (viewId = R.id.text_register_now)
    public TextView register;

    @ViewDesc (viewId = R.id.loading)
    public RelativeLayout loading;

    @ViewDesc (viewId = R.id.edit_user_name)
    public EditText userName;

    @ViewDesc (viewId = R.id.edit_user_pass)
    public EditText userPass;

    @ViewDesc (viewId = R.id.text_forget_pass)
    public TextView forgetPass;

    @ViewDesc (viewId = R.id.img_pass_show_swift)
    public ImageView showPass;

    /**
     * Starts false, matching the hidden password and the pass_unshow icon, and flips on each tap
     * of the eye icon.
     */
    private boolean isPassShow;

    /**
     * Read once in onCreate. True keeps the user here with the login controls shown; false sends
     * them straight to MainActivity.
     */
    private boolean notPullUpgradeInfo;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login_text);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false for a missing key, so only an explicit true keeps the login
            // form. Missing extras also leave it false.
            this.notPullUpgradeInfo = bundle.getBoolean("NotPullUpgradeInfo");
        }
        start();
    }

    /**
     * 不拉取升级信息时显示登录页面, 否则进入主页
     */
    private void start() {
        AppManager.start(this);
        // The return is needed; without it, toMain below would replace the form right after it
        // appears.
        if (notPullUpgradeInfo) {
            toLogin();
            return;
        }
        // onCreate runs on the UI thread, so runOnUiThread runs toMain at once with no delay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toMain();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE hides the back arrow but keeps its space, so the title does
        // not shift.
        topBack.setVisibility(View.INVISIBLE);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        loading.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        showPass.setOnClickListener(this);
        // A new Timer is created on every resume. Its task runs on the timer's own thread 10 ms
        // later, asks ActivityUtils to stop FirstActivity once this screen is in front, and then
        // cancels its timer, which ends that thread.
        final Timer cancel = new Timer();
        cancel.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityUtils.stopActivity(FirstActivity.class);
                cancel.cancel();
            }
        }, 10);
    }

    @Override
    protected void titleRightClick() { }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login: // 登录
                hideKeyboard();
                // name and pass are the fields' live Editable buffers, not copies. The success
                // callback reads name again when the response arrives, so it saves whatever the
                // field holds at that moment.
                final Editable name = userName.getText();
                final Editable pass = userPass.getText();
                // Only the empty case passes false to isLoading; a format failure returns and
                // leaves the loading state unchanged.
                if (name.length() == 0 || pass.length() == 0) {
                    Toast.makeText(LoginPhoneActivity.this, getString(R.string.no_name_pass_text), Toast.LENGTH_LONG).show();
                    isLoading(false);
                    return;
                }
                // The name is checked before the password, so one tap shows at most one toast.
                if (!CheckUtils.checkUserName(name)) {
                    Toast.makeText(LoginPhoneActivity.this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!CheckUtils.checkPass(pass)) {
                    Toast.makeText(LoginPhoneActivity.this, getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
                    return;
                }
                isLoading(true);
                // The password text goes to RequestUtils.login unchanged.
                final String password = pass.toString();
                RequestUtils.login(this, name.toString(), password, new RequestUtils.RequestBack<CommonResponseData>() {
                    @Override
                    public void onSuccess(CommonResponseData data) {
                        isLoading(false);
                        // Any other result code only ends loading; no message is shown and the
                        // user stays on the form.
                        if ("0000".equals(data.resultCode)) {
                            // The number is saved before the home query, so it stays saved even if
                            // that query later logs the user out.
                            MobileInfoUtils.saveMobileNo(name.toString());
                            queryHomeDefinitionThenShow();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        isLoading(false);
                        ToastUtils.showToast(LoginPhoneActivity.this, message);
                    }
                });
                break;
            case R.id.text_register_now: // 现在注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.loading: // loading
                // A tap on the loading overlay passes false to isLoading, even while a request may
                // still be pending.
                isLoading(false);
                break;
            case R.id.text_forget_pass: // 忘记密码
                startActivity(new Intent(this, FindPassActivity.class));
                break;
            case R.id.img_pass_show_swift: // 是不是显示密码
                isLoading(false);
                // The flag, the icon and the input type value all come from the same toggle,
                // so they always agree.
                isPassShow = !isPassShow;
                showPass.setImageResource(isPassShow ? R.drawable.pass_show : R.drawable.pass_unshow);
                userPass.setInputType(isPassShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
    }

    /**
     * The home query runs only after a successful login. It turns loading on again, because the
     * login callback has just turned it off.
     */
    private void queryHomeDefinitionThenShow() {
        isLoading(true);
        RequestUtils.showItems(this, new RequestUtils.RequestBack<HomeItems>() {
            @Override
            public void onSuccess(HomeItems data) {
                isLoading(false);
                if ("0000".equals(data.resultCode)) {
                    ArrayList<MainItem> mainItems = MainItemUtils.updateMainItems(data.list);
                    // A null or empty list counts as a server error. For example, a "0000"
                    // response with zero usable items shows service_error, logs out and stays
                    // here.
                    if (mainItems == null || mainItems.isEmpty()) {
                        String message = getString(R.string.service_error);
                        Toast.makeText(LoginPhoneActivity.this, message, Toast.LENGTH_LONG).show();
                        UserUtils.logout();
                        return;
                    }
                    // runOnUiThread makes sure toMain runs on the UI thread, whichever thread
                    // delivers this callback; it runs at once if already there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toMain();
                        }
                    });
                } else {
                    // A non-"0000" result logs out and shows the server's resultDesc text.
                    UserUtils.logout();
                    String message = data.resultDesc;
                    ToastUtils.showToast(LoginPhoneActivity.this, message);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                isLoading(false);
                // A failed request also logs out, so the session from the login step does not
                // outlast a failed home query.
                UserUtils.logout();
                ToastUtils.showToast(LoginPhoneActivity.this, message);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The login button's window token identifies this activity's window to the input
            // method manager.
            inputMethodManager.hideSoftInputFromWindow(login.getWindowToken(), 0);
        }
    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack.
     */
    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loading state is reset before teardown, so it is not left on once the screen is
        // gone.
        isLoading(false);
        super.onDestroy();
    }

    /**
     * Forces each login control visible one by one; no layer is switched here.
     */
    private void showLoginViewLayer() {
        setViewVisible(R.id.img_user_name, View.VISIBLE);
        setViewVisible(R.id.img_pass, View.VISIBLE);
        setViewVisible(R.id.button_login, View.VISIBLE);
        setViewVisible(R.id.img_forget_pass, View.VISIBLE);
        setViewVisible(R.id.text_forget_pass, View.VISIBLE);
        setViewVisible(R.id.text_register_now, View.VISIBLE);
        setViewVisible(R.id.img_register_now, View.VISIBLE);
        setViewVisible(R.id.img_user_name, View.VISIBLE);
    }

    /**
     * findViewById returns null for an id that is not in the current layout, and the next line
     * would then throw, so every id passed in must exist in activity_login.
     */
    private void setViewVisible(int viewId, int visible) {
        View view = findViewById(viewId);
        view.setVisibility(visible);
    }

    private void setLoginLayerVisible(boolean visible) {
    }

    /**
     * runOnUiThread runs at once on the UI thread or posts otherwise, so timer and network
     * callbacks can call this.
     */
    private void toLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoginViewLayer();
            }
        });
    }

    /**
     * Asks the server for client update info. A forced update opens a one-button dialog and an
     * optional one a two-button dialog; any other result or a failed request falls through to the
     * login form.
     */
    private void checkVersion() {
        RequestUtils.clientUpdate(this, new RequestUtils.RequestBack<ClientUpdate>() {
            @Override
            public void onSuccess(final ClientUpdate clientUpdate) {
                if ("0000".equals(clientUpdate.resultCode)) {
                    if (UpdateTypeEnum.NEED.getType().equals(clientUpdate.isUpdate)) { // 需要升级
                        if (UpdateTypeEnum.NEED.getType().equals(clientUpdate.mustUpdate)) { // 强制升级
                            // askUpgrade shows a dialog, so it is posted to the UI thread from the
                            // network callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(clientUpdate, true);
                                }
                            });
                        } else { // 可选升级
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(clientUpdate, false);
                                }
                            });
                        }
                    } else {
                        toLogin();
                    }
                } else {
                    toLogin();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // After a failure the message is shown and the form still appears, so a failed
                // version check does not block login.
                ToastUtils.showToast(LoginPhoneActivity.this, message, 3600);
                toLogin();
            }
        });
    }

    /**
     * The button index decides the action: 0 opens updateUrl and 1 returns to the form. A forced
     * update has only index 0, so that dialog offers no way back.
     */
    private void askUpgrade(final ClientUpdate clientUpdate, boolean mustUpgrade) {
        String title = getString(R.string.title_upgrade);
        // updateContent goes through StringHelper.replaceHtmlTag before it becomes the dialog
        // body.
        final String content = StringHelper.replaceHtmlTag(clientUpdate.updateContent);
        String buttonMust[] = new String[] {
                getString(R.string.sure_text),
        };
        String button[] = new String[] {
                getString(R.string.sure_text), getString(R.string.cancel),
        };
        String[] buttons = mustUpgrade ? buttonMust : button;
        AlertView alertViewUpgrade = new AlertView(title, content, null, buttons, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                if (0 == position) {
                    String webTag = clientUpdate.updateUrl;
                    openWebLink(webTag);
                }
                if (1 == position) {
                    toLogin();
                }
            }
        });
        alertViewUpgrade.show();
    }

    /**
     * 打开外部链接
     */
    public void openWebLink(String url) {
        // The screen finishes only when AppHelper reports that the link was opened; otherwise it
        // stays in place.
        if (AppHelper.openWebBrowser(url, this)) {
            finish();
        }
    }

}
