/*
 * Serves as either a splash screen or a login form, chosen by the launching intent. When the
 * extras carry a type under Arguments.Login's key that StringHelper counts as not empty, it shows
 * the login controls. Otherwise it hides the title bar and, after a 600 ms timer, forwards to
 * MainActivity and finishes. In the login role a tap on the login button goes through onClick to
 * doLogin, which checks the fields, encrypts the password with SecurityUtils and passes it to
 * UserManager.login, finishing on success. isLoginAction is set once in onCreate and read by
 * start. Helpers that change the view post to the UI thread, so timer or network callbacks can
 * call them.
 */
package com.fendatia.features.user.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalretia.base.event.WebEvent;
import com.fendatia.app.AppManager;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AppHelper;
import com.fendatia.app.common.Arguments;
import com.fendatia.app.common.UpdateTypeEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.MainItem;
import com.fendatia.app.pojo.response.body.ClientUpdate;
import com.fendatia.app.pojo.response.body.HomeItems;
import com.fendatia.app.utils.MainItemUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.SecurityUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;
import com.fendatia.app.utils.ValidateUtils;
import com.fendatia.app.utils.WebEventHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.StringHelper;

public class LoginActivity extends BaseTitleBarActivity implements View.OnClickListener {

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
     * Stays false unless onCreate finds a login type in the extras. It decides between showing the
     * form and forwarding to the main screen, and whether the title bar stays visible.
     */
    private boolean isLoginAction;

    /**
     * The splash timer; onDestroy cancels it, which ends its thread.
     */
    private Timer timer;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login_text);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is null when the intent has no extras at all; isLoginAction then keeps its
        // default false and the screen acts as a splash.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString(Arguments.Login.getType());
            isLoginAction = StringHelper.isNotEmpty(type);
        }

        // Runs before start(), so the splash role never shows the title bar, even for the 600 ms
        // before forwarding.
        if (!isLoginAction) {
            /// 不显示 title
            findViewById(R.id.title_br).setVisibility(View.GONE);
        }
        start();
    }

    /**
     * 登录动作时显示登录页面, 否则延时后进入主页
     */
    private void start() {
        AppManager.start(this);
        // In the login role the method must return here; if the timer below also ran, MainActivity
        // would replace the form after 600 ms.
        if (isLoginAction) {
            toLogin();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // A Timer runs its task on its own background thread, so the switch to MainActivity is
        // posted back to the UI thread. The 600 ms delay is how long the splash stays on screen.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMain();
                    }
                });
            }
        }, 600);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached again on every resume. setOnClickListener replaces the previous
        // listener, so repeated resumes do not stack handlers.
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        loading.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        showPass.setOnClickListener(this);
    }

    private void updateTopBar() {
        if (isLoginAction) {
            topTitle.setText("xxxx");
            Logger.d("updateTopBar");
        } else {
            // 不显示 title
            findViewById(R.id.title_br).setVisibility(View.GONE);
            if (topBack != null) {
                topBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onBackClick(View view) {
        Logger.d("onBackClick");
        // Back closes the screen without logging in.
        finish();
    }

    @Override
    protected void titleRightClick() {
        Logger.d("titleRightClick");
    }

    @Override
    protected int titleRightIsShow() {
        // GONE removes the right title button from the layout entirely.
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login: // 登录
                doLogin();
                break;
            case R.id.text_register_now: // 现在注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.loading: // loading
                // A tap on the loading overlay passes false to isLoading, even while a login
                // request may still be pending.
                isLoading(false);
                break;
            case R.id.text_forget_pass: // 忘记密码
                startActivity(new Intent(this, FindPassActivity.class));
                break;
            case R.id.img_pass_show_swift: // 是不是显示密码
                isLoading(false);
                // The flag, the icon and the input type change together so they always agree. The
                // two input type values are chosen by the same flag that picks pass_show or
                // pass_unshow.
                isPassShow = !isPassShow;
                showPass.setImageResource(isPassShow ? R.drawable.pass_show : R.drawable.pass_unshow);
                userPass.setInputType(isPassShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        // The keyboard closes before any check, so it closes even when validation fails.
        hideKeyboard();
        String name = userName.getText().toString();
        String pass = userPass.getText().toString();
        // The empty check runs first, so the format validators never see empty input. Only this
        // branch also passes false to isLoading.
        if (name.length() == 0 || pass.length() == 0) {
            Toast.makeText(LoginActivity.this, getString(R.string.no_name_pass_text), Toast.LENGTH_LONG).show();
            isLoading(false);
            return;
        }
        // The name is checked before the password, so one tap shows at most one toast.
        if (!ValidateUtils.isValidUserName(name)) {
            Toast.makeText(LoginActivity.this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
            return;
        }
        if (!ValidateUtils.isValidatedPassword(pass)) {
            Toast.makeText(LoginActivity.this, getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
            return;
        }
        // Loading starts only after every check passes, and both callbacks below end it again.
        isLoading(true);
        // UserManager.login receives the encrypted form of the password, not the raw field text.
        String encryPass = SecurityUtils.encrypt(AppManager.context, pass);
        UserManager.login(name, encryPass, new WebEvent() {
            @Override
            public void onResponse(Object obj) {
                isLoading(false);
                // On success the screen only finishes, which returns to the screen beneath it; it
                // does not navigate to MainActivity here.
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                isLoading(false);
                // Error display is handed to WebEventHelper, with this activity as the context.
                WebEventHelper.onFailure(error, LoginActivity.this);
            }
        });
    }

    /**
     * Fetches the home item definitions. Only result "0000" with a non-empty item list leads to
     * MainActivity; every other outcome logs the user out, shows a message and keeps this screen.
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
                    // response whose list yields zero items still logs the user out.
                    if (mainItems == null || mainItems.isEmpty()) {
                        String message = getString(R.string.service_error);
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        UserUtils.logout();
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toMain();
                        }
                    });
                } else {
                    UserUtils.logout();
                    String message = data.resultDesc;
                    ToastUtils.showToast(LoginActivity.this, message);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                isLoading(false);
                UserUtils.logout();
                ToastUtils.showToast(LoginActivity.this, message);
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
     * Finishing after starting MainActivity removes this screen from the back stack, so Back from
     * the main screen does not return here.
     */
    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loading state is reset before teardown, so it is not left on once this screen is
        // gone; a splash timer that has not fired yet no longer opens the main screen.
        isLoading(false);
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    private void showLoginViewLayer() {
        // Switches from the initial layer to the login layer, then forces each login control
        // visible one by one.
        setViewVisible(R.id.init_layer, View.GONE);
        setViewVisible(R.id.login_layer, View.VISIBLE);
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
     * would then throw. Every id passed in must exist in activity_login.
     */
    private void setViewVisible(int viewId, int visible) {
        View view = findViewById(viewId);
        view.setVisibility(visible);
    }

    private void setLoginLayerVisible(boolean visible) {
    }

    /**
     * runOnUiThread runs the action at once on the UI thread, or posts it when called from another
     * thread. This lets timer and network callbacks call toLogin.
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
     * optional update a two-button dialog. Anything else, including a failed request or a
     * non-"0000" result, falls through to the login form.
     */
    private void checkVersion() {
        RequestUtils.clientUpdate(this, new RequestUtils.RequestBack<ClientUpdate>() {
            @Override
            public void onSuccess(final ClientUpdate clientUpdate) {
                if ("0000".equals(clientUpdate.resultCode)) {
                    if (UpdateTypeEnum.NEED.getType().equals(clientUpdate.isUpdate)) { // 需要升级
                        if (UpdateTypeEnum.NEED.getType().equals(clientUpdate.mustUpdate)) { // 强制升级
                            // askUpgrade builds and shows a dialog, so it is posted to the UI
                            // thread from the network callback.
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
                // Even on failure the form is still shown after the message, so a failed version
                // check does not block login.
                ToastUtils.showToast(LoginActivity.this, message, 3600);
                toLogin();
            }
        });
    }

    /**
     * The button index decides the action: 0 opens updateUrl and 1 returns to the login form. A
     * forced update has only index 0, so that dialog offers no way back to the form.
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
