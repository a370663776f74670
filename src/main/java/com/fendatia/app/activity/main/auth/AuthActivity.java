/*
 * Collects the user's real-name identity details and submits them. onCreate prefills name, ID
 * number, validity and email from the cached UserInfo, makes the validity field touch-only so a
 * date picker sets it, and wires the next button. Next checks name, validity and ID number in that
 * order. It then sends all four values with the ID card auth type through
 * RequestUtils.updateUserInfo, and the result decides whether the upload photo screen opens and
 * whether the cached user info is refreshed.
 */
package com.fendatia.app.activity.main.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.OnDismissLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AuthTypeEnum;
import com.fendatia.app.pojo.request.body.UpdateUserInfo;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.DatePicker;
import com.fendatia.app.utils.DateUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;

import java.util.Date;

public class AuthActivity extends BaseTitleBarActivity {

    //UI
    @ViewDesc(viewId = R.id.spinner_card)
    public Spinner card;
    @ViewDesc(viewId = R.id.edit_name)
    public EditText name;
    @ViewDesc(viewId = R.id.edit_card_num)
    public EditText cardNum;
    @ViewDesc(viewId = R.id.edit_choose_success_date)
    public TextView successDate;
    @ViewDesc(viewId = R.id.edit_email)
    public EditText email;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;

    /**
     * Snapshots of the inputs, taken afresh each time next is clicked.
     */
    private Editable nameEditable;
    private Editable cardNumEditable;
    private CharSequence successDateCharSequence;
    private Editable emailEditable;

    /**
     * True while a picker is open; it is set on touch and cleared by the dismiss callback, so
     * repeated touches open only one picker.
     */
    private boolean _pickerShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is dereferenced at once, so the cached user info must be non-null when this
        // screen opens.
        UserInfo info = UserUtils.getUserInfo();
        Logger.d("user is new?", info.realStatus);

        name.setText(info.userName);
        cardNum.setText(info.identityNo);
        successDate.setText(info.validity);
        // Removing the key listener stops typing into the field; its text only changes through the
        // picker callback.
        successDate.setKeyListener(null);
        email.setText(info.email);

        hookExpireDate(successDate);

        //下一步按钮
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameEditable = name.getText();
                cardNumEditable = cardNum.getText();
                successDateCharSequence = successDate.getText();
                emailEditable = email.getText();

                // Checks run name, then validity, then ID number; the first empty one shows its
                // toast and stops the submit. Email is never checked and may be sent empty.
                if (nameEditable.length() == 0) {
                    Toast.makeText(AuthActivity.this, getString(R.string.auth_input_name_text), Toast.LENGTH_LONG).show();
                    return;
                }

                if (successDateCharSequence.length() == 0) {
                    Toast.makeText(AuthActivity.this, getString(R.string.auth_choose_success_date_text), Toast.LENGTH_LONG).show();
                    return;
                }

                if (cardNumEditable.length() == 0) {
                    Toast.makeText(AuthActivity.this, getString(R.string.input_id_card_text), Toast.LENGTH_LONG).show();
                    return;
                }

                RequestUtils.updateUserInfo(AuthActivity.this,
                        new UpdateUserInfo(nameEditable.toString(), AuthTypeEnum.ID_CARD.getType(), cardNumEditable.toString(), successDateCharSequence.toString(), emailEditable.toString()),
                        new RequestUtils.RequestBack<CommonResponseData>() {
                            @Override
                            public void onSuccess(CommonResponseData responseObject) {
                                // Only the result code "0000" opens the upload screen and
                                // refreshes the cached user info; the server's description is
                                // toasted whatever the code.
                                if("0000".equals(responseObject.resultCode)){
                                    // 认证通过 ， 自动跳转到截图上传页面
                                    startActivity(new Intent(AuthActivity.this, UploadPhotoActivity.class));
                                    AppManager.refreshUserInfo();
                                }
                                ToastUtils.showToast(AuthActivity.this, responseObject.resultDesc);
                            }

                            @Override
                            public void onFailed(int errorCode, String desc) {
                                ToastUtils.showToast(AuthActivity.this, desc);
                            }
                        });
            }
        });

    }

    private void hookExpireDate(final TextView dateElt) {
        dateElt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press-down opens the picker, and only when none is showing; returning
                // true consumes every touch, so the TextView itself receives none.
                if(_pickerShow ==false && event.getAction() == MotionEvent.ACTION_DOWN ){
                    showDatePicker(dateElt);
                    _pickerShow = true;
                }
                return true;
            }
        });
    }

    private void showDatePicker(final TextView dateElt) {

        OnSureLisener onSureLisener = new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                Logger.d(date);
                // The picked date is shown as year and month only, through the yyyyMM pattern, so
                // the day chosen in the YMD picker is dropped.
                String sureDate = DateUtils.toString(date, "yyyyMM");
                dateElt.setText(sureDate);
            }
        };

        OnDismissLisener onDismissListener = new OnDismissLisener() {
            @Override
            public void onDissmis() {
                _pickerShow = false;
            }
        };

        // The picker opens on a fixed initial date in year-month-day mode; the dismiss listener is
        // what resets _pickerShow, so without it the field could not open a picker again.
        DatePicker.showPicker(this,DatePicker.getDate("2023-01-01"), DateType.TYPE_YMD,onSureLisener, onDismissListener);

        Logger.d("Click", dateElt);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.auth_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_auth;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
