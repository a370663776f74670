/*
 * App-side user built on the service's UserBean, adding validation, error extraction from the
 * server's JSON, an invite link and a balance text; isValidate decides whether getError returns
 * anything.
 */
package com.fendatia.app.manager;

import com.dalretia.base.bean.JsonData;
import com.dalretia.service.account.UserBean;
import com.fendatia.app.AppConfig;

import net.ixkit.land.StringHelper;

public class User extends UserBean {

    String joined_on;

    /**
     * Copies id, activation, username, email and the JSON data. The token and joined_on are not
     * copied, so callers set the token afterwards.
     */
    public static User port(UserBean u) {
        User user = new User();
        user.id = u.id;
        user.activation = u.activation;
        user.username = u.username;
        user.activation = u.activation;
        user.email = u.email;
        user.setJsonData( u.getJsonData() );
        return user;
    }

    public User() {

    }

    @Override
    public boolean isValidate() {
        return !StringHelper.isEmpty(id) && !StringHelper.isEmpty(username) && !StringHelper.isEmpty(email);
    }

    @Override
    public Throwable getError() {
        if (isValidate()) {
            return null;
        }

        String ERROR = "网络异常";
        JsonData json = getJsonData();
        if( json != null ){
            // Prefers the server's detail message, then _all_, and keeps the fixed fallback text
            // when neither is present.
            Object detail = json.pick("detail");
            if( detail == null ){
                detail = json.pick("_all_");
            }
            if( detail != null ){
                ERROR = detail.toString();
            }
        }
        return new Throwable(ERROR);
    }

    public String getInviteLink() {
        JsonData json = getJsonData();
        if( json == null ){
            // Without JSON data, the app root address is returned in place of a link.
            return AppConfig.ROOT;
        }
        return json.pickString("invite_link");
    }

    public String getCurrencyBalance(){
        // Fixed text, not read from any account data.
        String balance = "";
        balance+="人民币:18880\n";
        balance+="美  元:188.8 \n";
        balance+="欧  元:66.66 \n";
        balance+="港  币:0.0   \n";
        return balance;
    }

}
