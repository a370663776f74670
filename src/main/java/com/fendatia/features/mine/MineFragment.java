/*
 * Builds the "mine" tab: the base fragment binds each annotated view by id, and initView fills the
 * name and phone, registers this fragment as the shared click handler and wires the HMT and invite
 * rows. onClick routes by view id to activities, web pages or confirm dialogs for calling support
 * and logging out. The HMT balance comes from the shared LedgerModel: onResume shows what the
 * ledger already holds, while becoming visible again also refreshes the user view and fetches
 * accounts from the network before redrawing the balance.
 */
package com.fendatia.features.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.AssetService;
import com.dalretia.service.ledger.AccountItemBean;
import com.dalretia.service.ledger.AccountsBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.ChoosePassActivity;
import com.fendatia.app.activity.settings.InviteCodeGenerateActivity;
import com.fendatia.app.activity.settings.InviteCodeScanActivity;
import com.fendatia.app.activity.settings.SettingsMoreActivity;
import com.fendatia.app.activity.settings.UpgradeActivity;
import com.fendatia.app.base.BaseTitleBarFragment;
import com.fendatia.app.ledger.CoinActivity;
import com.fendatia.app.ledger.RevenueActivity;
import com.fendatia.app.ledger.model.LedgerModel;
import com.fendatia.app.manager.User;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.member.FriendsActivity;
import com.fendatia.app.member.MyMessageActivity;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.UserUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import land.util.Argument;

import net.ixkit.land.StringHelper;

public class MineFragment extends BaseTitleBarFragment implements View.OnClickListener {
    /**
     * Shared ledger singleton; both the HMT click handler and the balance text read accounts from
     * it by currency code.
     */
    LedgerModel ledger = LedgerModel.getInstance();

    /**
     * 点击头像
     */
    @ViewDesc(viewId = R.id.img_head)
    public CircleImageView imageView_header;
    /***
     * 用户名
     */
    @ViewDesc(viewId = R.id.text_account_name)
    public TextView name;
    /**
     * 手机号
     */
    @ViewDesc(viewId = R.id.text_account_num)
    public TextView callNum;
    /**
     * 个人资料
     */
    @ViewDesc(viewId = R.id.info_user_rl)
    public RelativeLayout info;
    /**
     * 修改密码
     */
    @ViewDesc(viewId = R.id.setting_user_rl)
    public RelativeLayout setting;
    /***
     * 余额查询
     */
    @ViewDesc(viewId = R.id.mine_revenue_rl)
    public RelativeLayout mine_revenue_rl;
    /**
     * HMT 人民币
     */
    @ViewDesc(viewId = R.id.tv_cash_account_cny)
    public TextView tv_cash_account_cny;
    /**
     * HMT 港币
     */
    @ViewDesc(viewId = R.id.tv_cash_account_hk)
    public TextView tv_cash_account_hk;
    /**
     * HMT 欧元
     */
    @ViewDesc(viewId = R.id.tv_cash_account_eu)
    public TextView tv_cash_account_eu;
    /**
     * HMT 美元
     */
    @ViewDesc(viewId = R.id.tv_cash_account_usd)
    public TextView tv_cash_account_usd;

    /**
     * 拨打电话
     */
    @ViewDesc(viewId = R.id.call_user_rl)
    public RelativeLayout call;
    /**
     * 设置
     */
    @ViewDesc(viewId = R.id.more_user_rl)
    public RelativeLayout more;

    /**
     * HMT点击
     */
    @ViewDesc(viewId = R.id.ll_hmt)
    public LinearLayout ll_hmt;
    /**
     * HMT
     */
    @ViewDesc(viewId = R.id.hmt_text)
    public TextView hmt_text;
    /***
     * 安全退出
     */
    @ViewDesc(viewId = R.id.btn_sign_out)
    public Button signOut;
    /**
     * 退出
     */
    @ViewDesc(viewId = R.id.logout)
    public RelativeLayout logout;


    /**
     * 平台公告
     */
    @ViewDesc(viewId = R.id.bulletin)
    public RelativeLayout bulletin;

    /**
     * 关于我们
     */
    @ViewDesc(viewId = R.id.about_us_rl)
    public RelativeLayout about_us_rl;

    /**
     * 我的关注
     */
    @ViewDesc(viewId = R.id.mine_follows_rl)
    public RelativeLayout mine_follows_rl;

    /**
     * Row that opens the message list.
     */
    @ViewDesc(viewId = R.id.mine_message_rl)
    public RelativeLayout mine_message_rl;

    /**
     * 设置
     */
    @ViewDesc(viewId = R.id.img_setting)
    public ImageView img_setting;

    /**
     * Arrow next to the HMT total; it opens the same coin screen as the HMT text and row.
     */
    @ViewDesc(viewId = R.id.img_hmt_arrow)
    public ImageView img_hmt_arrow;

    /**
     * Row that opens invite code generation; it has its own listener set in setupInvite rather
     * than onClick.
     */
    @ViewDesc(viewId = R.id.invite_friend_rl)
    public RelativeLayout invite_friend_rl;


    /**
     * Optional balance row; hookHmt null-checks it because the layout may not contain this id.
     */
    @ViewDesc(viewId = R.id.tr_balance)
    public View tr_balance;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so only views registered in initView with this
        // listener reach here; the HMT and invite views use separate listeners.
        switch (v.getId()) {
            case R.id.more_user_rl:
                Intent intent = new Intent().setClass(getActivity(), SettingsMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.info_user_rl:
                AppManager.tryUserProfile();
                break;
            case R.id.setting_user_rl:
                Intent choosePassIntent = new Intent().setClass(getActivity(), ChoosePassActivity.class);
                startActivity(choosePassIntent);
                break;
            case R.id.call_user_rl:
                confirmPhoneCall();
                break;
            case R.id.btn_sign_out:
                confirmQuit();
                break;
            case R.id.bulletin:
                // The extra argument is a serialized map with is_static set to "1", passed with
                // the page URL and title to the web screen.
                AppManager.showWebActivity(AppConfig.Hyperlinks.Bulletin.url(),
                        getString(R.string.settings_bulletin_text),
                        Argument.object2String(Argument.create("is_static" , "1")));
                break;
            case R.id.about_us_rl:
                AppManager.showWebActivity(AppConfig.Hyperlinks.About.url(),
                        getString(R.string.about_hm_text),
                        Argument.object2String(Argument.create("is_static" , "1")));
                break;
            case R.id.logout:
                confirmQuit();
                break;
            case R.id.mine_follows_rl:
                AppManager.showActivity(FriendsActivity.class);
                break;
            case R.id.mine_message_rl:
                AppManager.showActivity(MyMessageActivity.class);
                break;
            // Reached only in debug builds, because initView registers the avatar's listener only
            // when AppManager.isDebug() is true.
            case R.id.img_head:
                AppManager.showActivity(InviteCodeScanActivity.class);
                break;
            case R.id.mine_revenue_rl:
                AppManager.showActivity(RevenueActivity.class);
                break;
            case R.id.img_setting:
                AppManager.showActivity(UpgradeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the customer service number in an alert with one confirm option; the call is placed
     * only if that option is chosen.
     */
    private void confirmPhoneCall() {
        String phone = AppConfig.getCustomerServicePhone();
        String[] option = {getString(R.string.sure_text)};
        String title = "拨打客服电话";
        String cancel = getString(R.string.cancel);
        AlertView view = new AlertView(title, phone, cancel, option, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                // Index 0 is the single entry of the option array; cancel yields a different
                // position, so nothing happens.
                if (position == 0) {
                    // The number is read from AppConfig again at click time instead of reusing the
                    // local variable shown in the dialog.
                    AppManager.phoneCall(AppConfig.getCustomerServicePhone());
                }
            }
        });
        view.show();
    }

    /**
     * Used by both the sign-out button and the logout row, so either one goes through the same
     * confirmation before quit().
     */
    private void confirmQuit() {
        String[] option = {getString(R.string.sure_text)};
        String title = "";
        String cancel = getString(R.string.cancel);
        AlertView view = new AlertView(title, "确认离线吗?", cancel, option, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.d("on click: " + position);
                if (position == 0) {
                    quit();
                }
            }
        });
        view.show();
    }

    private void quit() {
        AppManager.logout();
    }


    /**
     * Runs after the annotated views are bound, so every field used here must exist in
     * R.layout.mine except tr_balance, which is checked for null.
     */
    @Override
    protected void initView(View view) {
        UserInfo userInfo = UserUtils.getUserInfo();
        name.setText(userInfo.userName);
        String mobileNo = MobileInfoUtils.getMobileNo();
        callNum.setText(mobileNo);

        more.setOnClickListener(this);
        info.setOnClickListener(this);
        setting.setOnClickListener(this);
        call.setOnClickListener(this);
        signOut.setOnClickListener(this);
        logout.setOnClickListener(this);
        bulletin.setOnClickListener(this);
        about_us_rl.setOnClickListener(this);
        mine_follows_rl.setOnClickListener(this);
        mine_message_rl.setOnClickListener(this);
        if (AppManager.isDebug()) {
            imageView_header.setOnClickListener(this);
        }
        mine_revenue_rl.setOnClickListener(this);
        img_setting.setOnClickListener(this);

        setupInvite();

        // Starting text for the HMT total until updateBalanceView replaces it with the ledger
        // value.
        hmt_text.setText("积分:0.0");
        hookHmt();
    }

    /**
     * One listener is shared by the HMT text, row, arrow and optional balance row. On click it
     * looks up the HMT account in the ledger; if none is loaded it does nothing, otherwise it
     * starts CoinActivity with the account's toString() under the key "account".
     */
    private void hookHmt() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountItemBean account = ledger.getAccountByCurrencyCode(AppConfig.Currencies.HMT.getName());
                if (account == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("account", account.toString());
                AppManager.showActivity(CoinActivity.class, params);
            }
        };
        hmt_text.setOnClickListener(listener);
        ll_hmt.setOnClickListener(listener);
        img_hmt_arrow.setOnClickListener(listener);
        if (tr_balance != null) {
            tr_balance.setOnClickListener(listener);
        }
    }

    private void setupInvite() {
        invite_friend_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.showActivity(InviteCodeGenerateActivity.class);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mine_center);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    /**
     * A fragment shown again through a hide/show transaction does not get onResume, so the refresh
     * for that case is done here, including a network reload of the accounts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            updateView();
            loadAccounts();
        }
    }

    /**
     * Redraws from cached data only; no account fetch is started here, unlike onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView();
        updateBalanceView();
    }

    /**
     * 加载最新的余额资料
     */
    private void loadAccounts() {
        // The response object itself is not read: when it is an AccountsBean the balance is
        // re-read from the ledger. Failures are ignored, leaving the current text in place.
        ledger.listAccounts(new WebEvent() {
            @Override
            public void onResponse(Object o) {
                if (o != null && o instanceof AccountsBean) {
                    updateBalanceView();
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    private void updateBalanceView() {
        AccountItemBean account = ledger.getAccountByCurrencyCode(AppConfig.Currencies.HMT.getName());
        // With no HMT account the "积分:0.0" placeholder shows, not the last user's balance.
        hmt_text.setText(account != null ? account.getFullBalance() : "积分:0.0");
    }

    /**
     * Refreshes the header from the active user. With no active user it returns after clearing the
     * phone text, leaving the name and avatar as they were.
     */
    private void updateView() {
        callNum.setText("");
        User activeUser = UserManager.getActiveUser();
        if (activeUser == null) {return;}
        name.setText(activeUser.username);
        activeUser.getCurrencyBalance();
        // The four currency rows are filled with fixed literal amounts, not values from the user
        // or ledger.
        tv_cash_account_cny.setText("人民币" + ":" + "18880");
        tv_cash_account_hk.setText("港   币" + ":" + "0.0");
        tv_cash_account_eu.setText("欧   元" + ":" + "66.66");
        tv_cash_account_usd.setText("美   元" + ":" + "188.8");
        // 读取头像
        String avatar = activeUser.getJsonData().pickString("avatars[0].url");
        // With no avatar the default user icon is set as the background and Picasso is skipped.
        if (StringHelper.isEmpty(avatar)) {
            imageView_header.setBackground(null);
            imageView_header.setBackgroundResource(R.drawable.user_icon);
            return;
        }
        String url = AssetService.getAvatarUrl(avatar);
        loadImage(url, imageView_header);
    }

    /**
     * Picasso shows user_icon while loading and again if the load fails; the background is reset
     * to blan_image first.
     */
    private void loadImage(String url, ImageView imageView) {
        Logger.d(url);
        imageView_header.setBackground(null);
        imageView_header.setBackgroundResource(R.drawable.blan_image);
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .into(imageView);
    }
}
