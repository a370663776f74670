/*
 * Shows a user found by an invite code (name and avatar) and, when OK is pressed, posts that
 * user's id and name as a Notification through NotifyCenter for subscribers such as
 * CoinTransferActivity.onMessageEvent. loadInviter calls AccountService.inviter, and updateView
 * checks the reply through isValidateUser, which also stores the JSON in data for the button to
 * read. On open, the "item" extra is shown as the account name.
 */
package com.fendatia.app.ledger;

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
import com.dalretia.service.account.AccountService;
import com.squareup.picasso.Picasso;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.WebEventHelper;

import net.ixkit.land.StringHelper;

public class TransactionDetailActivity extends BaseTitleBarActivity {
    @ViewDesc(viewId = R.id.text_account_name)
    public TextView tv_account_name;
    @ViewDesc(viewId = R.id.text_desc_link)
    public TextView desc_link;
    @ViewDesc(viewId = R.id.img_head)
    public ImageView image_head;
    @ViewDesc(viewId = R.id.btn_ok)
    public Button button_ok;
    /**
     * JSON of the last validated user; it stays null until a lookup succeeds, and then OK only
     * closes the screen.
     */
    private JsonData data;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.transaction_flow_detail_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_transaction_detail;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate", this);
        initView();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String item = bundle.getString("item");
            tv_account_name.setText(item);
        }
    }


    private void initView() {
        //确认按钮,里面设置了返回数据.
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    confirmAction(data);
                }
                finish();
            }
        });
    }

    //该方法会广播一个消息,
    private void confirmAction(JsonData data) {
        // The "user.id" and "user.name" values are posted under the keys "id" and "name", which
        // CoinTransferActivity reads back with getAsString.
        String id = data.pickString("user.id");
        String name = data.pickString("user.name");
        Notification notification = new Notification();
        notification.put("id", id);
        notification.put("name", name);

        NotifyCenter.post(notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns false if the reply has no JSON or if either user.id or user.name is empty; on
     * success it also stores the JSON in data as a side effect.
     */
    private boolean isValidateUser(GenericlBean genericlBean) {
        JsonData jsonData = genericlBean.getJsonData();
        if (jsonData == null) {
            return false;
        }

        String id = jsonData.pickString("user.id");
        String name = jsonData.pickString("user.name");
        if (StringHelper.isEmpty(id) || StringHelper.isEmpty(name)) {
            return false;
        }

        data = jsonData;

        return true;
    }

    private void updateView(GenericlBean genericlBean) {
        if (!isValidateUser(genericlBean)) {
            String error = getResources().getString(R.string.error_find_user);
            ToastUtils.showToast(this, error);
            return;
        }

        data = genericlBean.getJsonData();

        Logger.d(data.pickString(""));
        data.pickString("user.id");
        String name = data.pickString("user.name");
        // The first avatar's url is turned into a full address by AssetService.getAvatarUrl before
        // loading.
        String url = data.pickString("user.avatars[0].url");
        data.pickString("sha");

        tv_account_name.setText(name);
        desc_link.setText("");
        loadImage(AssetService.getAvatarUrl(url), image_head);
    }

    private void loadImage(String url, ImageView imageView) {
        Logger.d(url);
        // Shows the default user icon while the avatar loads.
        Picasso.get().load(url).placeholder(R.drawable.user_icon).into(imageView);
    }


    private void loadInviter(String code, String username, String email) {
        // Builds the query from the raw arguments, e.g. code "A1", username "bob", email "e" gives
        // "code=A1&username=bob&email=e".
        String params = "code=" + code + "&username=" + username + "&email=" + email;
        isLoading(true);
        AccountService.inviter(code, params, new WebEvent<GenericlBean>() {
            @Override
            public void onResponse(final GenericlBean response) {
                // The loading indicator is hidden before the view update is posted to the UI
                // thread, because updateView touches views.
                isLoading(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView(response);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                isLoading(false);
                // On failure data keeps its previous value, so OK behaves as it did before the
                // lookup.
                WebEventHelper.onFailure(e, TransactionDetailActivity.this);
            }
        }, GenericlBean.class);
    }
}
