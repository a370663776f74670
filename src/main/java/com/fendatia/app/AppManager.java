/*
 * Serves as a static hub for app-level state and navigation. It holds an application Context, the
 * main activity and a one-shot login-action value, and starts screens through overloads that end
 * in one method, which copies a map into Intent extras. Most navigation uses the stored context,
 * so initSpace or setContext must run first. Runtime caches server data keyed by class name.
 * Real-name verification sends the user to one of three screens according to the stored status.
 */
package com.fendatia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.dalretia.service.ServiceConfig;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.fendatia.app.activity.main.auth.AuthActivity;
import com.fendatia.app.activity.main.auth.AuthResultActivity;
import com.fendatia.app.activity.main.auth.UploadPhotoActivity;
import com.fendatia.app.activity.main.card.addBankCardActivity;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.MainItem;
import com.fendatia.app.pojo.response.body.CardApplyData;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.service.CardService;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ScreenUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.timeline.model.TimelineModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import land.util.Argument;

public class AppManager {

    /**
     * One-shot value: getLoginActionState(true) returns it and resets it to 0.
     */
    private static int _loginActionState;
    private static MainActivity _mainActivity;
    private static int _index;

    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppManager.context = context;
    }

    public static Boolean isDebug() {

        return false;
    }

    public static void start(Context context) {

        // Order: service setup and stored context first, then session restore, then timeline
        // preload.
        AppManager.initSpace(context);

        UserManager.Session.restoreUser();
        TimelineModel.getInstance().preload();
    }

    static void setupBugly(Application application) {

        AppConfigBugly._onCreate(application);
    }

    /**
     * setup the memory leak check
     */
    public static void setupMemoryLeakCheck(android.app.Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.

            Logger.d("LeakCanary.isInAnalyzerProcess(%s)", application);
            return;
        }

        LeakCanary.install(application);

        Logger.d("LeakCanary.install(%s)", application);
    }

    /**
     * Unlike the Application overload, this one takes the id and debug flag from
     * AppConfig.getBuglyConfig. In Product mode these are the release id and false.
     */
    public static void setupBugly(Context context) {

        Argument buglyConfig = AppConfig.getBuglyConfig();
        Bugly.init(context, buglyConfig.getString("AppId"), buglyConfig.getBoolean("isDebug"));
    }

    public static void initSpace(Context context) {

        // Points the service layer at the same root the Hyperlinks use.
        ServiceConfig.setup(AppConfig.ROOT, context);
        AppManager.context = context;
    }

    public static void setMainActivity(MainActivity activity) {

        _mainActivity = activity;
    }

    public static ScreenUtils.Size getScreenSize() {

        // Relies on setMainActivity having run before.
        return ScreenUtils.getScreenSize(_mainActivity);
    }

    public static boolean logout() {

        UserManager.logout(null);
        // Dereferences _mainActivity, so setMainActivity must have run before. Always returns
        // true.
        _mainActivity.showHomeView();
        return true;
    }

    public static class Runtime {

        /**
         * One slot per class name. Only successful responses are stored, so a failed reload keeps
         * the earlier value.
         */
        private static final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();

        public static void loadParams() {

            Runtime.loadCreditCardApplyData();
            Runtime.loadShopAddress();
        }

        public static CardApplyData getCreditCardApplyData() {

            // Null until loadCreditCardApplyData has succeeded at least once.
            return (CardApplyData) Runtime.params.get(CardApplyData.class.getName());
        }

        private static void loadCreditCardApplyData() {

            CardService.reqCardApply(new RequestUtils.RequestBack<CardApplyData>() {
                @Override
                public void onSuccess(CardApplyData obj) {

                    if (StaticParam.RESPONSE_SUCCESS.equals(obj.resultCode)) {

                        Runtime.params.put(CardApplyData.class.getName(), obj);
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // This cast needs the stored context to be an Activity.
                    ToastUtils.showToast((Activity) AppManager.context, msg);
                }
            }, AppManager.context);
        }

        private static void loadShopAddress() {


        }
    }

    public static void setLoginActionState(int state) {

        _loginActionState = state;
    }

    /**
     * Example: after setLoginActionState(3), get(false) returns 3; then get(true) returns 3 and
     * resets the value; the next call returns 0.
     */
    public static int getLoginActionState(boolean done) {
        int state = _loginActionState;
        if(done) {
            _loginActionState = 0;
        }

        return state;
    }

    private static boolean handleCardApply(MainItem data) {

        // Returns false on every path. It opens the cached card URL only when both flags are "00"
        // and the apply data has loaded.
        if (data.isAble.equals("00") && data.isShow.equals("00")) {

            CardApplyData creditCardApplyData = Runtime.getCreditCardApplyData();
            if (creditCardApplyData != null) {

                showWebActivity(creditCardApplyData.cardUrl, "");
            }

            return false;
        }

        return false;
    }

    public static boolean tryUserProfile() {

        // Verified users go straight to the result screen. Others trigger a refresh, and both
        // callbacks hand off to showVerifyRealID, which routes by whatever status is stored by
        // then. The method always returns false.
        boolean hasRealId = UserManager.userHasVerifyRealID();
        if (hasRealId) {
            context.startActivity(new Intent(context, AuthResultActivity.class));
            return false;
        }

        RequestUtils.RequestBack callback = new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo obj) {

                AppManager.showVerifyRealID(context);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

                AppManager.showVerifyRealID(context);
            }
        };

        UserManager.refreshUserInfo(context, callback);

        return false;
    }

    private static void askUserVerify(final Context context, final String msg) {

        (new AlertDialog.Builder(context))
                .setTitle("实名认证")
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.sure_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showVerifyRealID(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }

    public static void askAddBankCard(final Context context) {

        (new AlertDialog.Builder(context))
                .setTitle("")
                .setMessage(context.getString(R.string.ask_add_debit_card))
                .setPositiveButton(R.string.sure_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Uses the stored context rather than the dialog's context.
                        AppManager.showActivity(addBankCardActivity.class);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }

    private static boolean needPopAlert(String stringValue) {

        // True for the Init, WaitPhoto and UPLOADING statuses.
        return AuthStatusEnum.Init.matched(stringValue)
                || AuthStatusEnum.WaitPhoto.matched(stringValue)
                || AuthStatusEnum.UPLOADING.matched(stringValue);
    }

    /**
     * 显示实名认证界面
     */
    public static void showVerifyRealID(Context context) {

        UserInfo userInfo = UserUtils.getUserInfo();
        String status = userInfo.realStatus;

        // Failed, success and waiting go to the result screen. Uploading and waiting-for-photo go
        // to the upload screen. Anything else, including Init, goes to the start of verification.
        if (AuthStatusEnum.FIELD.matched(status) || AuthStatusEnum.SUCCESS.matched(status) || AuthStatusEnum.WAITING.matched(status)) {

            Intent intent = new Intent(context, AuthResultActivity.class);
            context.startActivity(intent);

        } else if (AuthStatusEnum.UPLOADING.matched(status) ||
                AuthStatusEnum.WaitPhoto.matched(status)) {

            Intent intent = new Intent(context, UploadPhotoActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, AuthActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context. Only this branch sets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUserInfo() {

        UserManager.refreshUserInfo(context);
    }

    public static void showActivity(Class<?> cls) {

        AppManager.showActivity(cls, null);
    }

    public static void showActivityWithBundle(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity without extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void showActivity(Class<?> cls, HashMap arg) {

        AppManager.showActivity(context, cls, arg);
    }

    public static void showActivity(Class<?> cls, HashMap arg, boolean openForResult, int requestCode) {

        AppManager.showActivity(context, cls, arg, openForResult, requestCode);
    }

    public static void showActivity(Context context, Class<?> cls, HashMap arg) {

        AppManager.showActivity(context, cls, arg, false, 0);
    }

    public static void showActivity(Context context, Class<?> cls, HashMap arg, boolean openForResult, int requestCode) {

        Intent intent = new Intent(context, cls);

        if (arg != null) {

            Set<Map.Entry<String, Object>> entries = arg.entrySet();
            for (Map.Entry<String, Object> item : entries) {

                String key = item.getKey();
                Object value = item.getValue();

                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Number) {
                    // Every Number, Long and Integer included, matches here first. It is stored
                    // through the Serializable overload, since Number is Serializable.
                    intent.putExtra(key, (Number) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else {

                    // Values of other types are logged and not passed to the activity.
                    Logger.d("Miss handle argument ? ", key, value);
                }
            }
        }

        // The result form is used only when requested and the context is an Activity. Otherwise
        // requestCode is ignored.
        if (openForResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void showWebActivity(String url, String title) {

        showWebActivity(url, title, null);
    }

    public static void showWebActivity(String url, String title, String uniqueZone) {

        // The URL goes under StaticParam.WEB_URL, the title under "title", and the optional zone
        // under the Argument class name.
        HashMap arg = new HashMap();
        arg.put(StaticParam.WEB_URL, url);
        arg.put("title", title);
        if (uniqueZone != null) {
            arg.put(Argument.class.getName(), uniqueZone);
        }

        ++AppManager._index;
        if (AppManager._index >= 4) {
            AppManager._index = 0;
        }

        // The index is fixed at 1 here, so the first branch below is taken. All three branches
        // open the same activity.
        AppManager._index = 1;
        AppManager._index = 1;

        if (1 == AppManager._index) {
            AppManager.showActivity(context, InteractiveWebActivity.class, arg);
        } else if (2 == AppManager._index) {
            AppManager.showActivity(context, InteractiveWebActivity.class, arg);
        } else if (3 == AppManager._index) {
            AppManager.showActivity(context, InteractiveWebActivity.class, arg);
        }
    }

    public static boolean continueWhileOnClickHomeItem(MainItem data) {

        // Always false.
        return false;
    }

    public static void openWebLink(String url) {

        // ACTION_VIEW lets the system choose the handler for the URL. Unlike phoneCall, failures
        // here are not caught.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void phoneCall(String tell) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // Any failure is logged and swallowed.
            Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
            phoneCallIntent.setData(Uri.parse("tel:" + tell));
            context.startActivity(phoneCallIntent);
        } catch (Exception e) {

            Logger.d(e);
        }
    }
}
