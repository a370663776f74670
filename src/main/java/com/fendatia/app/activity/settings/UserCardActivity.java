/*
 * Shows the inviter behind an invite link and lets the user confirm them. onCreate reads the
 * "link" extra, displays it, and passes its "code" query parameter to UserManager.findInviter. The
 * response is applied on the UI thread by updateView, which keeps the JSON only when both user.id
 * and user.name are present, then shows the name and avatar. Confirming posts that id and name
 * through NotifyCenter, and the screen closes either way.
 */
package com.fendatia.app.activity.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.bean.JsonData;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.AssetService;
import com.squareup.picasso.Picasso;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.WebEventHelper;

import net.ixkit.land.StringHelper;

public class UserCardActivity extends BaseTitleBarActivity {


    @ViewDesc(viewId = R.id.text_desc_link)
    public TextView desc_link;

    @ViewDesc(viewId = R.id.img_head)
    public ImageView image_head;

    @ViewDesc(viewId = R.id.text_account_name)
    public TextView tv_account_name;

    @ViewDesc(viewId = R.id.btn_ok)
    public Button button_ok;

    /**
     * Set only by a response that passes isValidateUser; while it is null, the OK button closes
     * the screen without posting anything.
     */
    private JsonData data;


    @Override
    protected String getTitleText() {

        return this.getResources().getString(R.string.user_card_title);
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
        return R.layout.activity_user_card;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate",this);
        initView();
        Bundle bundle = getIntent().getExtras();
        // Without extras no lookup is made and the card stays empty. Example: for a link whose
        // query holds code=abc, findInviter receives "abc" as its user_id argument, with an empty
        // token and model.
        if (bundle != null) {
            String link = bundle.getString("link");
            desc_link.setText(link);
            loadInviter(StringHelper.getUrlParameter(link, "code"), "", "");
        }

    }

    private void initView() {

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With valid data the notification is posted before finishing. finish runs in
                // every case, so pressing OK before the lookup returns also closes the screen.
                if (data != null) {
                    confirmAction(data);
                }
                finish();
            }
        });

    }

    /**
     * Sends a Notification carrying the inviter's id and name under the keys "id" and "name" to
     * whatever listens on NotifyCenter.
     */
    private void confirmAction(JsonData data) {
        String user_id = data.pickString("user.id");
        String user_name = data.pickString("user.name");
        Notification notification = new Notification();
        notification.put("id", user_id);
        notification.put("name", user_name);
        NotifyCenter.post(notification);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Rejects a response with no JSON or with an empty user.id or user.name. When the check passes
     * it also stores the JSON in the data field.
     */
    private boolean isValidateUser(GenericlBean bean) {
        JsonData jsonData = bean.getJsonData();
        if (jsonData == null) {
            return false;
        }
        String user_id = jsonData.pickString("user.id");
        String user_name = jsonData.pickString("user.name");
        if (StringHelper.isEmpty(user_id) || StringHelper.isEmpty(user_name)) {
            return false;
        }
        data = jsonData;
        return true;
    }

    private void updateView(GenericlBean bean) {
        if (!isValidateUser(bean)) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_find_user));
            return;
        }
        data = bean.getJsonData();
        Logger.d(data.pickString(""));
        String user_id = data.pickString("user.id");
        String user_name = data.pickString("user.name");
        // The avatar path comes from the first entry of user.avatars, and AssetService turns it
        // into the URL that is loaded.
        String user_avatar = data.pickString("user.avatars[0].url");
        String invite_code = data.pickString("sha");

        tv_account_name.setText(user_name);
        // Clears the raw link shown in onCreate once the inviter has been found.
        desc_link.setText("");

        loadImage(AssetService.getAvatarUrl(user_avatar), image_head);

    }

    private void loadImage(String url, ImageView view) {
        Logger.d(url);
        // Shows user_icon as a placeholder while Picasso loads the image into the view.
        Picasso.get().load(url).placeholder(R.drawable.user_icon).into(view);
    }

    private void loadInviter(String user_id, String token, String model) {
        // Both callbacks turn the loading indicator off first. The success path then switches to
        // the UI thread for view changes, and the failure path passes the cause and this activity
        // to WebEventHelper.
        isLoading(true);
        UserManager.findInviter(user_id, token, model, new WebEvent<GenericlBean>() {
            @Override
            public void onResponse(final GenericlBean response) {
                isLoading(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView(response);
                    }
                });
            }

            @Override
            public void onFailure(Throwable cause) {
                isLoading(false);
                WebEventHelper.onFailure(cause, UserCardActivity.this);
            }
        });

    }


}
