/*
 * Holds the user fields returned by account calls and turns an inactive account into an error
 * value.
 */
package com.dalretia.service.account;

import com.dalretia.base.bean.GenericlBean;

public class UserBean extends GenericlBean {
    public String id;
    public String username;
    public String email;
    public String token;
    public String invite_link;
    public String activation;

    public boolean isActivation (){

        // Only the exact string "1" counts as activated; null or any other value does not.
        return  "1".equals(activation);
    }

    public Throwable getError() {
        if(isActivation()) return null;

        String message  = username + "\n" + email;
        return new Throwable(message);
    }
}
