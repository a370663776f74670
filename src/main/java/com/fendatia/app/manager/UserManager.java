/*
 * Keeps the signed-in user for the app. A lazily created singleton holds the active User, while
 * static methods run login, registration, password reset and logout against the account service. A
 * successful login or registration stores the user and the password, kept as the token, through
 * the nested Session class, which can also log in again at start from those stored values. Other
 * helpers read cached profile and bank card data, refresh the profile from the server, and look up
 * and unpack an inviter. Login and logout post OnUserChanged when they succeed.
 */
package com.fendatia.app.manager;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.bean.JsonData;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebService;
import com.dalretia.service.account.AccountService;
import com.dalretia.service.account.UserBean;
import com.fendatia.app.AppConfig;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.common.BindTypeEnum;
import com.fendatia.app.common.CardTypeEnum;
import com.fendatia.app.eventbus.EventTypes;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.pojo.BankCardItem;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.BankUtils;
import com.fendatia.app.utils.JsonHelper;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.Settings;
import com.fendatia.app.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.ixkit.land.StringHelper;

public class UserManager {

    private static UserManager sInstance;
    /**
     * The signed-in user: set on login or registration, and null before any login and after
     * logout.
     */
    private User user;

    private UserManager() {
        UserManager.sInstance = this;
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    private void setUser(final User u_) {
        user = u_;
    }

    /**
     * Reads memory only; restoring from storage goes through Session.restoreUser.
     */
    public static User getActiveUser() {
        return UserManager.getInstance().user;
    }

    /**
     * User login logic
     *
     * @param username Account email.
     * @param password Account password.
     * @param event    Listener.
     */
    public static void login(final String username, final String password, final WebEvent event) {
        // event may be null here; each call to it is guarded.
        WebEvent callback = new WebEvent<User>() {
            @Override
            public void onResponse(User response) {
                Logger.d(response);
                User user = response;
                if (user.isValidate()) {
                    // The password is kept as the token; Session stores it and restoreUser replays
                    // it as the password.
                    user.token = password;
                    // The user is stored before the caller is told, so getActiveUser already
                    // returns it inside event.onResponse.
                    UserManager.getInstance().onLoginSuccess(user);
                    if (event != null) {
                        event.onResponse(user);
                    }
                    NotifyCenter.post(new Notification(EventTypes.OnUserChanged.name()));
                } else {
                    if (event != null) {
                        // A response that fails isValidate becomes a failure carrying the server's
                        // detail message or the fallback text.
                        event.onFailure(user.getError());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (event != null) {
                    event.onFailure(error);
                }
            }
        };
        AccountService.doLogin(username, password, callback, User.class);
    }

    private void onLoginSuccess(User u_) {
        setUser(u_);
        Session.store(u_);
    }

    private void onRegisterSuccess(User u_) {
        setUser(u_);
        Session.store(u_);
    }

    /**
     * For user register.
     *
     * @param name         user nickname
     * @param email        email address
     * @param password     password
     * @param code         area code
     * @param phone        phone number.
     * @param inviteCode   invitation code.
     * @param event        event action.
     */
    public static void register(final String name, final String email, final String password,
                                final String code,
                                final String phone,
                                String inviteCode, final WebEvent event) {
        // Unlike login, this callback does not check event for null and posts no OnUserChanged.
        WebEvent<UserBean> callback = new WebEvent<UserBean>() {
            @Override
            public void onResponse(UserBean userbean) {
                Logger.d(userbean);
                // The service answers with a plain UserBean; port turns it into a User so it can
                // be validated and stored.
                User user = User.port(userbean);
                if (user.isValidate()) {
                    user.token = password;
                    UserManager.getInstance().onRegisterSuccess(user);
                    // The caller gets the original UserBean, not the converted User.
                    event.onResponse(userbean);

                } else {
                    event.onFailure(user.getError());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                event.onFailure(error);
            }
        };

        AccountService.register(name, email, password, code, phone, inviteCode,
                callback, UserBean.class);
    }

    /**
     * Reset user password.
     *
     * @param account  account phone number.
     * @param code     area code.
     * @param event    event.
     */
    public static void askResetPassword(final String account, final String code, final WebEvent event) {
        // Passes the caller's event straight to the service, with no result class.
        AccountService.askResetPassword(account, code, event, null);
    }

    /**
     * Destroy user session.
     */
    public static void logout(final WebEvent event) {
        // Local state is cleared before the server call, so the user is signed out here whatever
        // the server answers; OnUserChanged is posted only when the server replies.
        UserManager.getInstance().setUser(null);
        Session.erase();
        UserUtils.logout();

        AccountService.logout(new WebEvent() {
            @Override
            public void onResponse(Object o) {
                Logger.d(o);
                NotifyCenter.post(new Notification(EventTypes.OnUserChanged.name()));
                if (event != null) {
                    event.onResponse(o);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (event != null) {
                    event.onFailure(error);
                }
            }
        }, null);
    }

    public static String parseInviteLink(final String inviteLink) {
        if (StringHelper.isEmpty(inviteLink)) {
            return null;
        }
        // Only links that carry code= are used, with the loopback development prefix swapped for
        // AppConfig.ROOT. For example, that prefix followed by invite?code=ab becomes ROOT
        // followed by invite?code=ab. Other links give null.
        if ((inviteLink).contains("code=")) {
            String localHostPrefix = "http://127.0.0.1:9000/";
            return (inviteLink).replace(localHostPrefix, AppConfig.ROOT);
        }
        return null;
    }

    /**
     * Session Manager - Manage session storage/load/clean.
     */
    public static class Session {

        /**
         * The user JSON and the token are kept under two separate keys, and retrieveUser needs
         * both.
         */
        private static String keyActiveUser = "ActiveUser";

        private static String keyActiveUser_token = "ActiveUser-token";

        public static boolean store(User u_) {
            // getJsonData must not be null here; the method returns true once both values are
            // saved.
            String userBeanJson = u_.getJsonData().pickString("");
            Settings.getInstance().saveSetting(keyActiveUser, userBeanJson);
            String token = u_.token;
            Settings.getInstance().saveSetting(keyActiveUser_token, token);
            return true;
        }

        private static void erase() {
            Settings.getInstance().remove(keyActiveUser);
            Settings.getInstance().remove(keyActiveUser_token);
        }

        public static User retrieveUser() {
            final String userJson = Settings.getInstance().getStringSetting(keyActiveUser);
            final String userToken = Settings.getInstance().getStringSetting(keyActiveUser_token);
            // A missing or empty value under either key means no stored session.
            if (StringHelper.isEmpty(userJson) || StringHelper.isEmpty(userToken)) {
                return null;
            }
            Logger.d("retrieveUser [%s]", userJson);
            User u_ = null;
            try {
                // A parse failure is logged and leaves u_ null, so the caller gets null as if
                // nothing were stored.
                u_ = WebService.fromJsonString2Object(userJson, User.class);
                u_.token = userToken;
            } catch (Exception ex) {
                Logger.e(ex.getMessage());
            }
            return u_;
        }

        /**
         * Returns true as soon as a login has been started, not when it succeeds; false only when
         * nothing is stored.
         */
        public static boolean restoreUser() {
            User user_ = retrieveUser();
            if (user_ == null) {
                return false;
            }
            String account = user_.username;
            String password = user_.token;
            Logger.d("try restoreUser for [%s]", account);
            // Replays the stored username and token through login, which on success stores the
            // session again and posts OnUserChanged.
            UserManager.login(account, password,
                    new WebEvent<User>() {
                        @Override
                        public void onResponse(User response) {
                            if (response == null) {
                                UserManager.Session.erase();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Refused by the server: the stored credentials no longer hold. A
                            // server out of reach keeps them for the next start.
                            if (!(error instanceof IOException)) {
                                UserManager.Session.erase();
                            }
                        }
                    });
            return true;
        }
    }

    /**
     * Load the user identity info and cache it.
     */
    public static void loadUserInfo(final Context activity) {
        // Failures are ignored, and the cache keeps whatever it held before.
        RequestUtils.getUserInfos(activity, new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                UserUtils.setUserInfo(result);
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
            }
        });
    }

    /**
     * Uses only the cached profile, so it returns false until loadUserInfo or refreshUserInfo has
     * succeeded.
     */
    public static boolean userHasVerifyRealID(){
        UserInfo info = UserUtils.getUserInfo();
        if( info == null ){
            return false;
        }

        if( AuthStatusEnum.SUCCESS.matched(info.realStatus) ){
            return true;
        }

        return false;
    }

    public static UserInfo getUserInfo(){
        return UserUtils.getUserInfo();
    }

    /**
     * Same as loadUserInfo: caches the result on success and ignores failure.
     */
    public static void refreshUserInfo(final Context context){
        RequestUtils.getUserInfos(context, new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                UserUtils.setUserInfo(result);
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {

            }
        });
    }

    public static void refreshUserInfo(final Context context, final RequestUtils.RequestBack<UserInfo> callback){
        RequestUtils.getUserInfos(context, new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // The cache is updated before the callback runs, so getUserInfo inside it already
                // returns the new data; callback may be null.
                UserUtils.setUserInfo(result);
                if(callback!=null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                if(callback!=null) {
                    callback.onFailed(resultCode, resultMessage);
                }
            }
        });
    }

    public static boolean hasDepositCard_dis(){
        // True when any QuickPay card is bound, whatever its type, unlike hasDepositCard, which
        // needs a debit card.
        final ArrayList<BankCardItem> bankCardItems = BankUtils.getBankCardItems(BindTypeEnum.QuickPay.getType());
        ArrayList<BankCardItem> debitCardItems = new ArrayList<>();
        debitCardItems.addAll(bankCardItems);
        return debitCardItems.size()>0;
    }

    public static boolean hasDepositCard(){
        final ArrayList<BankCardItem> bankCardItems = BankUtils.getBankCardItems(BindTypeEnum.QuickPay.getType());
        // Scans only QuickPay-bound cards; the first debit card ends the scan.
        for(BankCardItem item:bankCardItems){
            if( CardTypeEnum.Debit.matched(item.cardType) ){
                return true;
            }
        }
        return false;
    }

    public static boolean hasCreditCard(){
        final ArrayList<BankCardItem> bankCardItems = BankUtils.getBankCardItems(BindTypeEnum.QuickPay.getType());
        for(BankCardItem item:bankCardItems){
            if( CardTypeEnum.Credit.matched(item.cardType) ){
                return true;
            }
        }
        return false;
    }

    /**
     * To get a special type bank card List.
     * @param cte Card type enum.
     * @return  bank card list.
     */
    public static ArrayList<BankCardItem> getBankCardItemsByType(CardTypeEnum cte){

        // A fresh list on each call; empty when no QuickPay card has the requested type.
        ArrayList<BankCardItem> results = new ArrayList<>();

        final ArrayList<BankCardItem> bankCardItems = BankUtils.getBankCardItems(BindTypeEnum.QuickPay.getType());
        for(BankCardItem item:bankCardItems){
            if( cte.matched(item.cardType) ){
                results.add(item);
            }
        }

        return results;
    }

    /**
     * Find the inviter of the user.
     * @param socialType inviter lookup type.
     * @param socialName name used by the inviter.
     * @param emailOrPhone that used by the inviter, such as email, phone number.
     * @param inviterInfoCallback callback.
     */
    public static void findInviter(final String socialType, final String socialName, final String emailOrPhone, final WebEvent inviterInfoCallback){

        final HashMap<String, String> parameters = new HashMap<>();
        // Only non-empty values are sent. For example, a name with no email gives a one-key JSON
        // object, and neither value gives null params.
        if( !StringHelper.isEmpty(socialName) ) {
            parameters.put("name", StringHelper.safe(socialName));
        }
        if( !StringHelper.isEmpty(emailOrPhone) ) {
            parameters.put("email", StringHelper.safe(emailOrPhone));
        }

        final String params = parameters.size()>0 ? JsonHelper.hashMap2JsonString(parameters) : null;

        // Forwards the response and the error unchanged; inviterInfoCallback must not be null.
        final WebEvent callback = new WebEvent<GenericlBean>() {
            @Override
            public void onResponse(GenericlBean response) {
                inviterInfoCallback.onResponse(response);
            }

            @Override
            public void onFailure(Throwable error) {
                inviterInfoCallback.onFailure(error);
            }
        };

        AccountService.inviter( socialType, params, callback, GenericlBean.class);
    }

    /**
     * A usable inviter needs JSON data with a non-empty user.id and user.name.
     */
    private static boolean isValidateInviter(final GenericlBean json_){
        final JsonData root = json_.getJsonData();
        if( root ==null ){
            return false;
        }
        final String user_id = root.pickString("user.id");
        final String user_name = root.pickString("user.name");
        if( StringHelper.isEmpty(user_id) || StringHelper.isEmpty(user_name) ) {
            return false;
        }
        return true;
    }

    public static Notification getInviterData(final GenericlBean json_){
        // Null when validation fails; otherwise a Notification carrying the inviter's id and name
        // under the keys id and name.
        if( !isValidateInviter(json_) ){
            return null;
        }
        final JsonData root = json_.getJsonData();
        final String user_id = root.pickString("user.id");
        final String user_name = root.pickString("user.name");
        final Notification notification = new Notification();
        notification.put("id", user_id);
        notification.put("name", user_name);
        return notification;
    }
}
