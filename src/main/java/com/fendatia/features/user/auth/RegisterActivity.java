/*
 * Drives a sign-up screen: it requests an SMS verification code for the phone number, checks the
 * form locally, optionally resolves the typed inviter name to an inviter record, and then submits
 * the registration through UserManager. The resolved record lives in inviterData. It is filled
 * either by an event-bus Notification (one posted while this screen is stopped, such as the inviter
 * confirmed on the user card, is kept by NotifyCenter and arrives at the next onStart), or by the
 * lookup in tryRegister, and it is dropped whenever the inviter field is edited. CountDownService
 * runs the resend timer and reports the remaining seconds back through the Observer update method,
 * and onResume reattaches to a countdown that is still running. A successful registration finishes
 * both this screen and LoginActivity.
 */
package com.fendatia.features.user.auth;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.GenericResponse;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.Action;
import com.dalretia.core.RequestParameter;
import com.dalretia.service.account.AuthService;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.InviteCodeScanActivity;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.ResponseHelper;
import com.fendatia.app.utils.SecurityUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;
import com.fendatia.app.utils.WebEventHelper;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.Argument;
import net.ixkit.land.StringHelper;
import net.octopus.event.WebEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer so that CountDownService can push countdown ticks into update; button clicks
 * for SMS, register and terms go through the shared onClick switch.
 */
public class RegisterActivity extends BaseTitleBarActivity implements View.OnClickListener, Observer {


    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText edit_phone_number;

    @ViewDesc(viewId = R.id.edit_user_name)
    public EditText edit_user_name;


    @ViewDesc(viewId = R.id.edit_input_sms_code)
    public EditText edit_input_sms_code;

    @ViewDesc(viewId = R.id.edit_new_pass)
    public EditText inputPass;

    @ViewDesc(viewId = R.id.edit_sure_pass)
    public EditText surePass;

    @ViewDesc(viewId = R.id.edit_input_email)
    public EditText emailBox;

    @ViewDesc(viewId = R.id.btn_register)
    public Button register;

    @ViewDesc(viewId = R.id.text_get_sms_code)
    public TextView getSmsCode;

    @ViewDesc(viewId = R.id.btn_register_term)
    public TextView register_term;

    @ViewDesc(viewId = R.id.edit_inviter)
    public TextView edit_inviter;

    @ViewDesc(viewId = R.id.img_sacn)
    public ImageView img_scan_inviter;


    @ViewDesc(viewId = R.id.img_sure_profile)
    public ImageView checkAgreement;

    /**
     * These hold the EditText Editables captured during validation; doRegister rereads the fields
     * directly when it builds the request.
     */
    private Editable phoneNumberEditable;

    private Editable userNameEditable;

    private Editable smsCodeEditable;

    private Editable inputPassEditable;

    private Editable surePassEditable;

    private Editable emailEditable;
    /**
     * Resolved inviter record, or null when no inviter is chosen or the field was edited since the
     * last lookup. getInviterId reads its "id" and updateInviter reads its "name".
     */
    private Notification inviterData;

    /**
     * Starts as true, so the agreement counts as accepted until the check image is tapped; the
     * icon is redrawn from this flag only when a tap toggles it.
     */
    private boolean isConfirmAgreement = true;
    /**
     * Label of the SMS button saved before a countdown starts; onCountDownFinished puts it back.
     */
    private String originalTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    /**
     * Request code for the scan screen, matched in onActivityResult.
     */
    final static private int req_inviter = 99;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The annotated view fields are used right after this call, so they must be populated by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        register.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
        register_term.setOnClickListener(this);
        // The agreement image has its own toggle listener instead of a case in onClick.
        checkAgreement.setOnClickListener(onCheckAgreement);
        hookInviter();
        simulatorIfNeeds();
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    private View.OnClickListener onCheckAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag first, then posts the redraw to the UI thread so the icon always
            // matches the new value.
            isConfirmAgreement = !isConfirmAgreement;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCheckView();
                }
            });
        }
    };

    private void updateCheckView() {
        if (isConfirmAgreement) {
            // 选中的图标
            Drawable icon = getResources().getDrawable(R.drawable.sure_icon);
            checkAgreement.setImageDrawable(icon);
            Logger.d("check");
            checkAgreement.invalidate();
        } else {
            // 没有选中的图标
            Drawable icon = getResources().getDrawable(R.drawable.sure_not_icon);
            checkAgreement.setImageDrawable(icon);
            Logger.d("uncheck");
            checkAgreement.invalidate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A countdown started before the activity was paused keeps the button disabled.
        // updateInviter also sets the inviter text to empty when inviterData is null, so a typed
        // name that was never resolved is cleared on each resume.
        restoreCountDownIfNeeds();
        updateInviter();
    }

    @Override
    protected String getTitleText() {

        return getResources().getString(R.string.register_text);
    }

    /**
     * Shows the reason as a toast and returns false; callers stop at the first false.
     */
    private boolean isValidatePhone(String phoneNumber) {
        if (ValidateUtils.isMobileNO(phoneNumber)) {

        } else {
            Toast.makeText(this, getString(R.string.please_input_validate_mobileNO), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isValidUserName(String userName) {
        if (ValidateUtils.isValidUserName(userName)) {

        } else {
            Toast.makeText(this, getString(R.string.please_input_validate_username), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isValidateEmail(String email) {
        if (ValidateUtils.isValidEmailAddress(email)) {

        } else {
            Toast.makeText(this, getString(R.string.please_input_validate_email), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone number is checked with ValidateUtils, but the user name is checked here
            // with CheckUtils.checkUserName, a different rule from the one doRegister applies. The
            // button is disabled before the request to block repeat taps. It is enabled again only
            // by onFailure or by the end of the countdown.
            case R.id.text_get_sms_code:
                String number = edit_phone_number.getText().toString();
                if (!isValidatePhone(number)) return;
                userNameEditable = edit_user_name.getText();
                if (!CheckUtils.checkUserName(userNameEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
                    return;
                }
                isLoading(true);
                getSmsCode.setEnabled(false);

                RequestParameter requestParameter = new RequestParameter();

                // Request fields are given as key/value pairs in order: mobile is the typed number
                // and action is "register".
                String[] args = new String[]{"mobile", number, "action", "register"};
                Argument arg = Argument.create(args);
                requestParameter.setData(arg.getData());
                AuthService.verifyRegister(requestParameter, GenericResponse.class).execute(new WebEvent<GenericResponse>() {
                    @Override
                    public void onResponse(GenericResponse response) {
                        Logger.d("onResponse %s", response);
                        isLoading(false);
                        // Both branches show the server message and start the countdown, so a
                        // rejected request still leaves the button disabled until the countdown
                        // ends.
                        if (ResponseHelper.isValidateResponse(response, true)) {
                            startCountDown();
                            Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                            startCountDown();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        isLoading(false);
                        Toast.makeText(RegisterActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                        // On a transport failure the button is enabled at once so the user can
                        // retry without waiting.
                        getSmsCode.setEnabled(true);
                        if (AppManager.isDebug()) {
                        }
                    }
                });
                break;

            case R.id.btn_register:
                tryRegister();
                break;

            case R.id.btn_register_term:
                showRegisterTerm();
                break;
        }
    }

    /**
     * Any key event on the inviter field drops the resolved record, so the next tryRegister looks
     * the name up again. Returning false lets the key still reach the field.
     */
    private void hookInviterEditTextView() {
        edit_inviter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.d("onKey %s", edit_inviter.getText().toString());
                cleanInviterData();
                return false;
            }
        });
    }

    /**
     * Counts failed inviter lookups. While it is above zero and the inviter field is empty,
     * tryRegister asks for confirmation before registering without an inviter.
     */
    private int _error_find_inviter = 0;

    private void confirmNoInviter() {
        String message = getString(R.string.sure_no_inviter_text);
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                // Position 0 is the single entry of options, the confirm button. Resetting the
                // counter first makes the nested tryRegister take the plain empty-inviter path
                // rather than reopening this dialog.
                if (position == 0) {
                    _error_find_inviter = 0;
                    tryRegister();
                }
            }
        };
        String options[] = new String[]{getString(R.string.sure_text)};
        String cancel = getString(R.string.cancel);
        new AlertView("", message, cancel, options, null, this, AlertView.Style.Alert, listener).show();
    }

    /**
     * Example: the user types "alice" with no record loaded, so loadInviter runs. If no match is
     * found, the field is cleared and the counter becomes 1, and the next tap with an empty field
     * opens confirmNoInviter. If the name is found, the record is stored and doRegister sends its
     * id.
     */
    private void tryRegister() {
        // While a request is in flight, taps are ignored so that no duplicate lookup or
        // registration starts.
        if (getLoadingStatus()) {
            return;
        }

        String inviter = edit_inviter.getText().toString();

        // 为空的情况
        if (StringHelper.isEmpty(inviter)) {
            if (_error_find_inviter > 0) {
                confirmNoInviter();
                return;
            }
            cleanInviterData();
            doRegister();
            return;
        }

        // 不为空的情况
        String inviterId = getInviterId();
        // The field is never empty here because that case returned above, so this branch runs
        // whenever no record is loaded yet.
        if (!StringHelper.isEmpty(inviter) && StringHelper.isEmpty(inviterId)) {
            loadInviter(inviter, new Action() {
                @Override
                public void then(Object o) {
                    // The lookup result goes through onMessageEvent, so inviterData and the field
                    // text are set the same way as an event-bus delivery before doRegister calls
                    // getInviterId.
                    Notification inviterData = (Notification) o;
                    onMessageEvent(inviterData);
                    doRegister();
                }
            });
            return;
        }
        doRegister();
    }

    final void cleanInviterData() {
        inviterData = null;
    }

    /**
     * Emptying the field sends the next tryRegister into the empty branch, where the incremented
     * counter triggers confirmNoInviter.
     */
    private void onLoadInviterFailed() {
        edit_inviter.setText("");
        inviterData = null;
        _error_find_inviter++;
    }

    private void loadInviter(final String name, final Action then) {
        // Clears any current loading state before showing it again with the lookup message.
        isLoading(false);
        isLoading(true, "正在验证邀请人...");
        UserManager.findInviter(null, name, null, new com.dalretia.base.event.WebEvent<GenericlBean>() {
            @Override
            public void onResponse(GenericlBean genericlBean) {
                isLoading(false);
                // A null result means no user matched; the toast names the text the user typed.
                Notification data = UserManager.getInviterData(genericlBean);
                if (data == null) {
                    String message = String.format(getResources().getString(R.string.error_find_user_input_again), name);
                    ToastUtils.showToast(RegisterActivity.this, message, 4999);
                    onLoadInviterFailed();
                } else {
                    then.then(data);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the field, the record and the counter unchanged, so the
                // next tap simply retries the lookup.
                isLoading(false);
                WebEventHelper.onFailure(t, RegisterActivity.this);
            }
        });
    }

    /**
     * Checks run in this order: user name, email, agreement, password rule, then password match.
     * The first failure shows a toast and stops. The phone number and SMS code are not checked
     * here and are sent as typed.
     */
    private void doRegister() {
        phoneNumberEditable = edit_phone_number.getText();
        final String userName = edit_user_name.getText().toString();
        if (!isValidUserName(userName))
            return;
        String email = emailBox.getText().toString();
        emailEditable = emailBox.getText();
        if (!isValidateEmail(email)) return;
        if (!isConfirmAgreement) {
            Toast.makeText(this, getString(R.string.please_confirm_agreement), Toast.LENGTH_LONG).show();
            return;
        }
        inputPassEditable = inputPass.getText();
        surePassEditable = surePass.getText();
        if (!CheckUtils.checkPass(inputPassEditable)) {
            Toast.makeText(this, getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
            return;
        }
        if (!inputPassEditable.toString().equals(surePassEditable.toString())) {
            Toast.makeText(this, getString(R.string.settings_pass_not_equals_text), Toast.LENGTH_LONG).show();
            return;
        }

        String password = inputPass.getText().toString();
        String inviter = edit_inviter.getText().toString();
        String inviterId = getInviterId();
        String mobile = edit_phone_number.getText().toString();
        String verify = edit_input_sms_code.getText().toString();

        isLoading(false);
        isLoading(true, "注册中...");

        // The password is encrypted with SecurityUtils before sending, and inviterId is null when
        // no inviter record is loaded.
        UserManager.register(userName, email, SecurityUtils.encrypt(AppManager.context, password), inviterId, mobile, verify, new com.dalretia.base.event.WebEvent() {
            @Override
            public void onResponse(Object o) {
                isLoading(false);
                // On success both LoginActivity and this screen are finished. The welcome toast
                // runs 600 ms later on a Timer thread, after this activity has been finished.
                ActivityUtils.stopActivity(LoginActivity.class);
                RegisterActivity.this.finish();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("", getString(R.string.register_success) + " 欢迎" + userName + "!");
                    }
                }, 600);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the loading state is cleared, so the form keeps its input for a
                // retry.
                isLoading(false);
                WebEventHelper.onFailure(t, RegisterActivity.this);
            }
        });
    }

    /**
     * Opens the user agreement in InteractiveWebActivity; the page address and title are passed as map
     * entries.
     */
    private void showRegisterTerm() {
        String url = AppConfig.Hyperlinks.UserAgreement.url();
        HashMap map = new HashMap<>();
        map.put("web_url", url);
        map.put("title", "注册协议");
        AppManager.showActivity(this, InteractiveWebActivity.class, map);
    }


    private void hookInviter() {
        // The scan icon opens InviteCodeScanActivity for a result tagged with req_inviter.
        img_scan_inviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, InviteCodeScanActivity.class);
                startActivityForResult(intent, req_inviter);
            }
        });
        hookInviterEditTextView();
        edit_inviter.addTextChangedListener(new InviterTextWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == req_inviter) {
            // A cancelled or failed scan returns without reading the intent.
            if (resultCode != RESULT_OK) return;
            String inviterCode = data.getStringExtra("result");
            findInviter(inviterCode);
        }
    }

    private void findInviter(String inviterCode) {
        Logger.d(inviterCode);
    }

    /**
     * Package-visible so that SmsCodeRequestBack can call it. Saves the current label, disables
     * the button and starts CountDownService under this class's name, with this activity as the
     * observer of the ticks.
     */
    final void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownService.start(RegisterActivity.class.getName(), 1, RegisterActivity.this);
            }
        });
    }

    private void restoreCountDownIfNeeds() {
        if (originalTitle == null) originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key is the class name, not the instance, so a countdown started by an
                // earlier instance still reaches this one. A true result means a countdown is
                // still running, so the button stays disabled.
                boolean restore = CountDownService.restore(RegisterActivity.class.getName(), RegisterActivity.this);
                if (restore) getSmsCode.setEnabled(false);
                Logger.d("restore ? " + restore);
            }
        });
    }


    private void onCountDownFinished() {
        getSmsCode.setEnabled(true);
        getSmsCode.setText(originalTitle);
    }

    private void onTime(Long time) {
        getSmsCode.setText(time + "秒后重发");
    }

    /**
     * Takes the remaining seconds as a Long. For example, 60 shows "60秒后重发", and 0 or less
     * re-enables the button and restores originalTitle. Null and non-Long arguments are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        Logger.d("update->", this, arg);
        if (arg == null) return;
        if (arg instanceof Long) {
            Long time = (Long) arg;
            if (time > 0) {
                onTime(time);
            } else if (time <= 0) {
                onCountDownFinished();
            }
        }
    }

    private void updateInviter() {
        if (inviterData == null) {
            edit_inviter.setText("");
            return;
        }
        // The inviter field shows the record's name, so the visible text matches the id that will
        // be sent; the record is put back after the watcher drops it on this edit.
        Notification data = inviterData;
        edit_inviter.setText(data.getAsString("name"));
        inviterData = data;
    }

    private String getInviterId() {
        // This null is the value doRegister sends when no inviter is resolved.
        if (inviterData == null) return null;
        return inviterData.getAsString("id");
    }

    /**
     * EventBus calls this on the main thread. A null payload is ignored, so any record already
     * loaded is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Notification data) {
        Logger.d(data);
        if (data != null) {
            inviterData = data;
            updateInviter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop; an inviter notification posted while the screen was
        // stopped is kept by NotifyCenter for this screen and delivered here on registering.
        NotifyCenter.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotifyCenter.unregister(this);
    }

    private void simulatorIfNeeds() {

    }
}
