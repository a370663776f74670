/*
 * Entry screen that shows either a login form or, after a short delay, the main screen. onCreate
 * reads the launch extras to pick the mode. start then shows the login layer or arms a 600 ms
 * timer that opens MainActivity and finishes. Login checks the entered name and password locally,
 * encrypts the password and calls the user manager. Update-check and home-item helpers route their
 * outcomes to the login layer, the main screen or a logout.
 */
package com.fendatia.features.cover;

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
import com.fendatia.features.user.auth.FindPassActivity;
import com.fendatia.features.user.auth.RegisterActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.StringHelper;

/**
 * 封面
 */

public class CoverActivity extends BaseTitleBarActivity implements View.OnClickListener {


    @ViewDesc(viewId = R.id.loading)
    public RelativeLayout loading;


    /**
     * layer change for login
     */

    @ViewDesc(viewId = R.id.edit_user_name)
    public EditText userName;
    @ViewDesc(viewId = R.id.edit_user_pass)
    public EditText userPass;
    @ViewDesc(viewId = R.id.text_forget_pass)
    public TextView forgetPass;
    @ViewDesc(viewId = R.id.text_register_now)
    public TextView register;
    @ViewDesc(viewId = R.id.img_pass_show_swift)
    public ImageView showPass;


    @ViewDesc(viewId = R.id.button_login)
    public Button login;

    /**
     * flag for action
     */
    private boolean isPassShow;
    /**
     * Picks the mode for the whole activity; it is set once in onCreate, before start reads it.
     */
    private boolean isLoginAction;
    /**
     * The splash timer; onDestroy cancels it, which ends its thread.
     */
    private Timer timer;


    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login_text);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // login only
        if (extras != null) {
            // This becomes true only when the extras hold a non-empty string under the Login
            // argument key; with no extras it stays false and the splash path runs.
            isLoginAction = StringHelper.isNotEmpty(extras.getString(Arguments.Login.getType()));
        }
        // Outside login mode the title bar is hidden, leaving a bare cover screen.
        if (!isLoginAction) {
            findViewById(R.id.title_br).setVisibility(View.GONE);
        }
        start();
    }


    /**
     * start work flow: show login, or open the main screen after a short delay
     */
    private void start() {

        AppManager.start(this);

        if (isLoginAction) {
            toLogin();
            return;
        }
        CoverActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
        // Timer tasks run on the timer's background thread, so the task posts toMain back to the
        // UI thread before starting an activity.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                CoverActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        toMain();
                    }
                });
            }
        }, 600);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume; setOnClickListener replaces any earlier
        // listener, so handlers do not pile up.
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        loading.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        showPass.setOnClickListener(this);
    }


    private void updateTopBar() {
        // In login mode the title text is replaced. Otherwise the title bar is hidden and the back
        // button is made invisible when the base class provides one.
        if (isLoginAction) {
            topTitle.setText("xxxx");
            Logger.d("updateTopBar");
        } else {
            findViewById(R.id.title_br).setVisibility(View.GONE);
            if (topBack != null) {
                topBack.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void onBackClick(View v) {
        Logger.d("onBackClick");
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pass_show_swift:
                isLoading(false);
                // isPassShow starts false, so the first tap reveals the password and the next tap
                // hides it again.
                isPassShow = !isPassShow;
                showPass.setImageResource(isPassShow ? R.drawable.pass_show : R.drawable.pass_unshow);
                // Both forms combine their password variation with TYPE_CLASS_TEXT, since a
                // variation only takes effect within an input class.
                userPass.setInputType(isPassShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.loading:
                isLoading(false);
                break;
            case R.id.button_login:
                doLogin();
                break;
            case R.id.text_forget_pass:
                startActivity(new Intent(CoverActivity.this, FindPassActivity.class));
                break;
            case R.id.text_register_now:
                startActivity(new Intent(CoverActivity.this, RegisterActivity.class));
                break;
        }
    }


    private void doLogin() {
        // The keyboard is dismissed before any check, so it closes even when validation fails.
        hideKeyboard();

        String user = userName.getText().toString();
        String pass = userPass.getText().toString();
        // The checks run in order: empty fields, then the user name rule, then the password rule.
        // The first failure shows its toast and stops, so the request is sent only when all of
        // them pass.
        if (user.length() == 0 || pass.length() == 0) {

            Toast.makeText(CoverActivity.this, getString(R.string.no_name_pass_text), Toast.LENGTH_LONG).show();
            isLoading(false);
            return;
        }

        if (!ValidateUtils.isValidUserName(user)) {
            Toast.makeText(CoverActivity.this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
            return;
        }

        // validate password length
        if (!ValidateUtils.isValidatedPassword(pass)) {

            Toast.makeText(CoverActivity.this, getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
            return;
        }

        // Loading is switched on before the request and off again in both callbacks. The password
        // is encrypted with the application context before it is passed to UserManager.
        isLoading(true);
        UserManager.login(user, SecurityUtils.encrypt(AppManager.context, pass), new WebEvent() {
            @Override
            public void onResponse(Object body) {
                isLoading(false);
                // On success the activity just finishes, without opening another screen.
                finish();

            }

            @Override
            public void onFailure(Throwable t) {
                isLoading(false);
                WebEventHelper.onFailure(t, CoverActivity.this);
            }
        });

    }


    /**
     * Loads the home item definitions. Only a resultCode of "0000" together with a non-empty item
     * list leads to the main screen. Every other outcome logs the user out and shows a message.
     */
    private void queryHomeDefinitionThenShow() {
        isLoading(true);
        RequestUtils.showItems(this, new RequestUtils.RequestBack<HomeItems>() {
            @Override
            public void onSuccess(HomeItems data) {
                isLoading(false);
                if ("0000".equals(data.resultCode)) {
                    // MainItemUtils turns the raw list into main items; a null or empty result is
                    // treated as a service error and forces a logout.
                    ArrayList<MainItem> items = MainItemUtils.updateMainItems(data.list);
                    if (items == null || items.isEmpty()){
                        // force logout
                        Toast.makeText(CoverActivity.this, getString(R.string.service_error), Toast.LENGTH_LONG).show();
                        UserUtils.logout();
                    return;
                    }
                    // toMain is posted to the UI thread because it starts an activity and finishes
                    // this one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toMain();
                        }
                    });
                } else {
                    UserUtils.logout();
                    ToastUtils.showToast(CoverActivity.this, data.resultDesc);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                isLoading(false);
                UserUtils.logout();
                ToastUtils.showToast(CoverActivity.this, error);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The login button's window token names the window whose keyboard is hidden; the null
            // check covers a missing input service.
            imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }


    /**
     * Finishing after starting MainActivity takes the cover off the back stack, so Back does not
     * return to it.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        isLoading(false);
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void titleRightClick() {
        Logger.d("titleRightClick");
    }


    /**
     * Swaps the init layer for the login layer and makes each login control visible; every id must
     * exist in activity_login.
     */
    private void showLoginViewLayer() {
        // config views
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

    private void setViewVisible(int viewId, int visibility) {
        // findViewById returns null for an id that is not in the layout, so such an id throws
        // here.
        findViewById(viewId).setVisibility(visibility);
    }


    private void toLogin() {
        // Wrapped in runOnUiThread so callbacks can call it from any thread; on the UI thread the
        // runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoginViewLayer();
            }
        });
    }


    /**
     * Asks the server whether a client update exists. With resultCode "0000" and isUpdate matching
     * NEED, an upgrade dialog is shown, forced when mustUpdate also matches NEED. Any other
     * result, or a failure, falls through to the login layer.
     */
    private void checkVersion() {
        RequestUtils.clientUpdate(this, new RequestUtils.RequestBack<ClientUpdate>() {
            @Override
            public void onSuccess(final ClientUpdate data) {
                if ("0000".equals(data.resultCode)) {
                    if (UpdateTypeEnum.NEED.getType().equals(data.isUpdate)) {
                        if (UpdateTypeEnum.NEED.getType().equals(data.mustUpdate)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(data, true);
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askUpgrade(data, false);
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
            public void onFailed(int code, String error) {
                ToastUtils.showToast(CoverActivity.this, error, 3600);
                toLogin();
            }
        });
    }


    private void askUpgrade(final ClientUpdate clientUpdate, boolean forceUpdate) {
        String title = getString(R.string.title_upgrade);
        // HTML tags in the update text are replaced by StringHelper before the text is shown.
        String message = StringHelper.replaceHtmlTag(clientUpdate.updateContent);
        String[] buttons;
        // A forced update offers only the confirm button, so position 1 never occurs and the
        // dialog gives no way on to the login layer.
        if (forceUpdate) {
            buttons = new String[]{getString(R.string.sure_text)};
        } else {
            buttons = new String[]{getString(R.string.sure_text), getString(R.string.cancel)};
        }
        AlertView alertView = new AlertView(title, message, null, buttons,
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                // Position 0 opens the update link. Position 1, present only for an optional
                // update, continues to the login layer.
                if (position == 0) {
                    String url = clientUpdate.updateUrl;
                    openWebLink(url);
                }
                if (position == 1) {
                    toLogin();
                }
            }
        });
        alertView.show();
    }

    public void openWebLink(String url) {
        // The cover finishes only when the browser was opened; otherwise it stays on screen.
        if(AppHelper.openWebBrowser(url, this)) {
            CoverActivity.this.finish();
        }
    }


    private void setLoginLayerVisible(boolean isVisible) {
    }

}
