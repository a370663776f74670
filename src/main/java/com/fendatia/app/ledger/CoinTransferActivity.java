/*
 * Lets the user send part of one ledger account's balance to another user, who is typed by
 * username into edit_phone_number. onCreate parses the "account" extra and swaps it for
 * LedgerModel's cached account with the same id; onResume redraws the recipient field and the
 * available balance. tryTransfer validates the name and amount, then transfers at once if
 * inviterData already matches the typed name, or else looks the user up through
 * UserManager.findInviter, stores the result through onMessageEvent and runs again. inviterData is
 * shared state: it is set by that lookup or by an event-bus Notification (received only between
 * onStart and onStop) and cleared on any key press in the recipient field. After a successful
 * transfer the account list is refetched and a dialog offers to clear the form or close the
 * screen.
 */
package com.fendatia.app.ledger;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.Action;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.ledger.AccountItemBean;
import com.fendatia.app.AppConfig;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.InviteCodeScanActivity;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.ledger.model.LedgerModel;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;
import com.fendatia.app.utils.WebEventHelper;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import net.ixkit.land.StringHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinTransferActivity extends BaseTitleBarActivity implements View.OnClickListener, Observer {

    /**
     * Request code for the scanner launched in hookInviter; onActivityResult acts only on results
     * carrying this code.
     */
    private static int req_inviter = 99;
    @ViewDesc(viewId = R.id.text_get_sms_code)
    public TextView getSmsCode;
    @ViewDesc(viewId = R.id.btn_register)
    public Button register;
    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText edit_phone_number;
    @ViewDesc(viewId = R.id.edit_input_amount)
    public EditText edit_input_amount;

    @ViewDesc(viewId = R.id.tv_available_amount)
    public TextView tv_available_amount;
    @ViewDesc(viewId = R.id.tv_transfer_rule)
    public TextView tv_transfer_rule;
    /**
     * Holds the SMS-code button's label from before a countdown started, so onCountDownFinished
     * can put it back.
     */
    private String originalTitle;
    /**
     * Holds the resolved recipient's "id" and "name"; null means no recipient is confirmed for the
     * text currently in the field.
     */
    private Notification inviterData;
    LedgerModel model = LedgerModel.getInstance();
    private SweetAlertDialog dlg;
    @ViewDesc(viewId = R.id.img_sacn)
    public ImageView img_scan_inviter;
    /**
     * Incremented once for each failed recipient lookup in onLoadInviterFailed.
     */
    private int _error_find_inviter = 0;
    /**
     * Source account of the transfer; stays null if the extra is missing or its id is not in
     * LedgerModel, and then tryTransfer returns at once and the balance label is blank.
     */
    AccountItemBean _account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加监听器
        register.setOnClickListener(this);
        hookInviter();
        //获取账号Id
        String account = this.getIntent().getExtras().getString("account");
        Logger.d("accountStr %s", account);
        if (account != null) {
            AccountItemBean item = AccountItemBean.loads(account, AccountItemBean.class);
            Logger.d("loads %s", item);
            if (item != null) {
                // Only the id is taken from the parsed JSON; the model's own instance is kept so
                // its balance matches the latest account list.
                Long accountId = item.id;
                AccountItemBean a = LedgerModel.getInstance().getAccountById(accountId);
                if (a != null) {
                    _account = a;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the balance refresh; with no confirmed recipient it clears whatever name was
        // typed, so returning to this screen always starts with an empty recipient.
        updateInviter();
        updateBalanceView();
    }

    private void updateBalanceView() {
        Logger.d("updateBalanceView:%s", _account);
        if (_account == null) {
            tv_available_amount.setText("");
            return;
        }

        // Looks the account up again by id so the result of refreshBalance's listAccounts call is
        // shown; if the id is no longer listed, the previous label text stays.
        AccountItemBean a = LedgerModel.getInstance().getAccountById(_account.id);
        if (a != null) {
            _account = a;
            // toPlainString keeps large or small values out of exponent form, e.g. a balance of
            // 1E+3 is shown as 1000.
            String amount = String.format("可转出数量 %s 个", _account.balance.toPlainString());
            tv_available_amount.setText(amount);
            Logger.d("updateBalanceView:%s", amount);
        }

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.transfer_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coin_transfer;
    }

    private boolean isValidUserName(String nickName) {
        if (!ValidateUtils.isValidUserName(nickName)) {
            Toast.makeText(this, getString(R.string.please_input_validate_username), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isValidateAmount(String amount) {
        if (StringHelper.isEmpty(amount) || !ValidateUtils.isValidateDecimal(amount)) {
            Toast.makeText(this, getString(R.string.please_input_validate_decimal), Toast.LENGTH_LONG).show();
            return false;
        }

        BigDecimal b1 = new BigDecimal(amount);
        // Assumes _account is non-null, which tryTransfer checks first. compareTo ignores scale,
        // so an amount equal to the balance passes: "5.00" against 5 compares as 0, and only a
        // result of 1 (over the balance) is rejected.
        int compareResult = b1.compareTo(_account.balance);
        if (compareResult == 1) { // 输出的金额大于余额
            Toast.makeText(this, getString(R.string.amount_is_over), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                tryTransfer();
                break;
            default:
                break;
        }
    }

    private void hookInviterEditTextView() {
        // Any key event on the recipient field drops inviterData, so an id confirmed for one name
        // is never sent after the name has been edited; returning false lets the key still reach
        // the EditText.
        edit_phone_number.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Logger.d("onKey %s", edit_phone_number.getText().toString());
                cleanInviterData();
                return false;
            }
        });
    }

    /**
     * Example flow: the user types "bob" with no inviterData, so the lookup runs; on success the
     * Notification is stored, updateInviter writes its name into the field, and the second pass
     * finds isValidateInviter true and calls doTransfer.
     */
    private void tryTransfer() {
        if (_account == null) {
            return;
        }

        String toUser = edit_phone_number.getText().toString();
        if (!isValidUserName(toUser)) {
            return;
        }

        String amount = edit_input_amount.getText().toString();
        if (!isValidateAmount(amount)) {
            return;
        }

        hideKeyboard(this);
        //查询推荐人
        String inviter_id = getInviterId();
        String name = getInviterName();
        boolean valid = isValidateInviter();
        if (valid) {
            doTransfer();
        }
        else {
            cleanInviterData();
            // The callback runs only when the lookup found a user, so the second tryTransfer does
            // not loop: onMessageEvent has already written the stored name into the field, which
            // makes the name check pass.
            loadInviter(toUser, new Action() {
                @Override
                public void then(Object data) {
                    onMessageEvent((Notification) data);
                    tryTransfer();
                }
            });
            Logger.d("no handle ? %s, %s", inviter_id, name);
        }
    }

    private void cleanInviterData() {
        inviterData = null;
    }

    /**
     * Clears the field as well as the data so the user must type the recipient again.
     */
    private void onLoadInviterFailed() {
        edit_phone_number.setText("");
        inviterData = null;
        ++_error_find_inviter;
    }

    private void loadInviter(String userName, Action next) {
        // Hides any indicator already showing before showing a new one with the verification
        // message.
        isLoading(false);
        isLoading(true, "正在验证收款用户...");
        UserManager.findInviter(null, userName, null, new WebEvent<GenericlBean>() {
            @Override
            public void onResponse(GenericlBean response) {
                CoinTransferActivity.this.isLoading(false);
                // A null result means no user matches the typed name; a network failure goes to
                // onFailure instead and leaves inviterData unchanged.
                Notification data = UserManager.getInviterData(response);
                if (data == null) {
                    String error = String.format(getResources().getString(R.string.error_find_user_input_again), userName);
                    ToastUtils.showToast(CoinTransferActivity.this, error, 4999);
                    onLoadInviterFailed();
                }
                else {
                    next.then(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CoinTransferActivity.this.isLoading(false);
                WebEventHelper.onFailure(e, CoinTransferActivity.this);
            }
        });
    }

    /**
     * listAccounts refreshes the model's cached accounts; updateBalanceView then reads this
     * account's new balance from that cache. A failure is only logged, so the old balance stays on
     * screen.
     */
    private void refreshBalance() {
        LedgerModel.getInstance().listAccounts(new WebEvent() {
            @Override
            public void onResponse(Object response) {
                Logger.d(response);
                updateBalanceView();
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.e("onFailure %s", e);
            }
        });
    }

    private void doTransfer() {
        // Repeats tryTransfer's checks against the fields' current text before any money is moved.
        String toUser = edit_phone_number.getText().toString();
        if (!isValidUserName(toUser)) {
            return;
        }

        String amount = edit_input_amount.getText().toString();
        if (!isValidateAmount(amount)) {
            return;
        }

        String inviter_id = getInviterId();
        // A missing recipient id stops the transfer here, before the loading indicator is shown.
        if (inviter_id == null) {
            ToastUtils.showToast(this, "No enough argument");
            return;
        }
        boolean bValid = isValidateInviter();
        if (!bValid) {
            ToastUtils.showToast(this, "wrong argument");
            return;
        }

        isLoading(false);
        isLoading(true, this.getResources().getString(R.string.transfering_text));
        // Commas are stripped before parsing, e.g. "1,000.5" becomes 1000.5.
        BigDecimal amountOfDecimal = new BigDecimal(amount.replaceAll(",", ""));

        String accountId = String.valueOf(_account.id);
        int currencyId = _account.currency;
        // fall back to the currency id when no currency code is set
        String currencyName = _account.currency_code;
        if (StringHelper.isEmpty(currencyName)) {
            currencyName = AppConfig.Currencies.instanceById(currencyId).getName();
        }
        model.startTransfer(inviter_id, accountId, currencyName, amountOfDecimal, new WebEvent() {
            @Override
            public void onResponse(Object response) {
                CoinTransferActivity.this.isLoading(false);
                // The balance is refetched in the background while the success dialog is being
                // shown.
                refreshBalance();
                onTransferCompleted(response);
            }

            @Override
            public void onFailure(Throwable e) {
                CoinTransferActivity.this.isLoading(false);
                WebEventHelper.onFailure(e, CoinTransferActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog that is still open so it does not outlive the activity.
        freeDlg();
    }

    private void reset() {
        cleanInviterData();

        edit_phone_number.setText("");
        edit_input_amount.setText("");
    }

    private void freeDlg() {
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
    }

    private void onTransferCompleted(Object response) {
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }

        // "Yes" clears the recipient and amount for another transfer and stays on this screen;
        // "No" hides the dialog and closes the activity.
        dlg = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("转账成功!")
                .setContentText("继续转账吗？")
                .setConfirmText("是")
                .setCancelText("否")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        reset();
                        sweetAlertDialog.hide();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.hide();
                        finish();
                    }
                });
        dlg.show();
    }

    private void hookInviter() {
        // The scan button opens InviteCodeScanActivity for a result, which comes back through
        // onActivityResult; the call below also hooks the key listener on the recipient field.
        img_scan_inviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoinTransferActivity.this, InviteCodeScanActivity.class);
                CoinTransferActivity.this.startActivityForResult(intent, req_inviter);
            }
        });
        hookInviterEditTextView();
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == req_inviter && resultCode == RESULT_OK) {
            // The scanned value from the "result" extra is passed to findInviter, which only logs
            // it.
            String username = data.getStringExtra("result");
            findInviter(username);
        }
    }

    private void findInviter(String inviteCode) {
        Logger.d(inviteCode);
    }

    private void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        // The countdown is keyed by this class's name; its ticks arrive through update() as Long
        // values.
        runOnUiThread(new Runnable() {
            public void run() {
                CountDownService.start(CoinTransferActivity.class.getName(), 1, CoinTransferActivity.this);
            }
        });
    }

    /**
     * Reattaches to a countdown already running under this class's name and disables the button
     * only if one was found.
     */
    private void restoreCountDownIfNeeds() {
        originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            public void run() {
                boolean restored = CountDownService.restore(CoinTransferActivity.class.getName(), CoinTransferActivity.this);
                if (restored) {
                    getSmsCode.setEnabled(false);
                }
                Logger.d("restore ? " + restored);
            }
        });
    }

    private void onCountDownFinished() {
        getSmsCode.setEnabled(true);
        getSmsCode.setText(originalTitle);
    }

    private void onTime(Long timer) {
        getSmsCode.setText(timer + "秒后重发");
    }

    /**
     * Only Long arguments are handled. A positive value such as 30 shows "30秒后重发"; zero or a
     * negative value re-enables the button and restores originalTitle. A null or non-Long argument
     * is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        Logger.d("update->", this, arg);
        if (arg == null) {
            return;
        }

        if (arg instanceof Long) {
            Long timer = (Long) arg;
            if (timer > 0) {
                onTime(timer);
            } else if (timer <= 0) {
                onCountDownFinished();
            }
        }
    }

    private void updateInviter() {
        // With no recipient data the field is cleared rather than left holding stale text.
        if (inviterData == null) {
            edit_phone_number.setText("");
            return;
        }

        edit_phone_number.setText(inviterData.getAsString("name"));
    }

    private String getInviterId() {
        if (inviterData == null) {
            return null;
        }
        return inviterData.getAsString("id");
    }

    private String getInviterName() {
        if (inviterData == null) {
            return null;
        }
        return inviterData.getAsString("name");
    }

    /**
     * Returns true only when the stored id is non-empty, the field is non-empty and the stored
     * name equals the typed name ignoring case; e.g. a stored "Bob" with a typed "bob" passes.
     */
    private boolean isValidateInviter() {
        String _id = getInviterId();
        if (StringHelper.isEmpty(_id)) { // no found 'id'
            return false;
        }

        String username = edit_phone_number.getText().toString();
        if (StringHelper.isEmpty(username)) { //user give us invalid parameter
            return false;
        }

        String _name = getInviterName();
        if (!StringHelper.equal(_name.toLowerCase(), username.toLowerCase())) { //id not its username
            return false;
        }

        return true;
    }

    /**
     * Receives Notifications posted through NotifyCenter, such as the one
     * TransactionDetailActivity.confirmAction sends, on the main thread; loadInviter's callback
     * also calls it directly. A null value leaves the current recipient unchanged.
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
        // Registered from onStart to onStop; a recipient notification posted while the screen was
        // stopped is kept by NotifyCenter for this screen and delivered here on registering.
        NotifyCenter.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotifyCenter.unregister(this);
    }
}
