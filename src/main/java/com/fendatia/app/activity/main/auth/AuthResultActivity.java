/*
 * Shows the outcome of real-name authentication and routes the next button by it. The status is
 * read from the cached UserInfo on every onResume. When it is not yet SUCCESS and the flag from
 * onCreate asks for it, UserManager.refreshUserInfo is called first, and either way the view is
 * rebuilt on the UI thread. updateView maps the trimmed realStatus to an AuthStatusEnum, fills the
 * icon and texts for that state, and installs a next handler that either closes the auth flow or
 * returns to the upload photo screen.
 */
package com.fendatia.app.activity.main.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.UserUtils;

import net.ixkit.land.StringHelper;

public class AuthResultActivity extends BaseTitleBarActivity {
    @ViewDesc(viewId = R.id.img_auth_result)
    public ImageView result;
    @ViewDesc(viewId = R.id.text_auth_status)
    public TextView status;
    @ViewDesc(viewId = R.id.text_auth_name)
    public TextView name;
    @ViewDesc(viewId = R.id.text_auth_card_num)
    public TextView cardNum;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;

    /**
     * Set by each updateView and read when next is clicked, so the click follows the status shown
     * last.
     */
    private AuthStatusEnum authStatusEnum;
    private boolean pullUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            String notPull = data.getString("NotPullUserInfo");
            // An absent or empty extra gives true, which makes onResume fetch from the server. Any
            // text gives false, and so does a missing bundle, since the field keeps its default;
            // then the cached info is shown as it is.
            pullUserInfo = StringHelper.isEmpty(notPull)? true:false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserUtils.getUserInfo();
        // A status already at SUCCESS is drawn from the cache without a request, whatever the flag
        // says.
        if ( AuthStatusEnum.SUCCESS.getType().equals(userInfo.realStatus)) {
            runUpdateView();
            return;
        }
        if( !pullUserInfo){
            runUpdateView();
            return;
        }
        // Reached only for a non-success status with the flag true.
        loadUserInfo();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.auth_result_text);
    }

    private void loadUserInfo() {
        UserManager.refreshUserInfo(AuthResultActivity.this, new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo responseObject) {
                runUpdateView();
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                // A failed refresh still redraws, from whatever the cache holds.
                runUpdateView();
            }
        });
    }

    private void runUpdateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    private void traceUserInfo(UserInfo userInfo) {
        TextView devel = findViewById(R.id.debug);
        devel.setText(userInfo.toString());
    }

    private void updateView() {
        UserInfo info = UserUtils.getUserInfo();

        // The status is passed through StringHelper.safe and trimmed before lookup; a value
        // AuthStatusEnum.instance does not map gives null and closes the screen.
        authStatusEnum = AuthStatusEnum.instance(StringHelper.safe(info.realStatus).trim());
        if (authStatusEnum == null) {
            finish();
            return;
        }

        // Only SUCCESS shows the status line and the identity details; the other states hide the
        // status and put realDesc in the name field.
        switch (authStatusEnum) {
            case SUCCESS:
                result.setImageResource(R.drawable.success);
                status.setText(getString(R.string.auth_success_text));
                status.setTextColor(getResources().getColor(R.color.auth_success));
                name.setText(info.userName);
                cardNum.setText(info.identityNo);
                break;

            case WAITING:
                result.setImageResource(R.drawable.auth_waiting);
                status.setVisibility(View.GONE);
                name.setText(info.realDesc);
                name.setVisibility(View.VISIBLE);
                cardNum.setText("");
                break;

            case FIELD:
                result.setImageResource(R.drawable.auth_fail);
                status.setVisibility(View.GONE);
                name.setText(info.realDesc);
                name.setVisibility(View.VISIBLE);
                cardNum.setText(getString(R.string.auth_fail_text));
                // FIELD and unmapped states relabel the button, while SUCCESS and WAITING keep the
                // layout's label.
                next.setText(R.string.next_text);
                break;

            default:
                result.setImageResource(R.drawable.auth_waiting);
                status.setVisibility(View.GONE);
                name.setText(info.realDesc);
                name.setVisibility(View.VISIBLE);
                cardNum.setText("");
                next.setText(R.string.next_text);
                break;
        }

        //下一步按钮
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (authStatusEnum) {
                    case SUCCESS:
                        finish();
                        // Closing the upload and auth screens too takes the user out of the whole
                        // auth flow.
                        ActivityUtils.stopActivity(UploadPhotoActivity.class);
                        ActivityUtils.stopActivity(AuthActivity.class);
                        break;

                    case WAITING:
                        finish();
                        ActivityUtils.stopActivity(UploadPhotoActivity.class);
                        ActivityUtils.stopActivity(AuthActivity.class);
                        break;

                    case FIELD:
                        finish();
                        // FIELD is the one state that goes back to the upload photo screen instead
                        // of leaving the flow.
                        AppManager.showActivity(UploadPhotoActivity.class);
                        break;

                    default:
                        finish();
                        ActivityUtils.stopActivity(UploadPhotoActivity.class);
                        ActivityUtils.stopActivity(AuthActivity.class);
                        break;
                }
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_auth_result;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
