/*
 * Carries a verification request's action, which defaults to "register", and a mobile number, null
 * until set.
 */
package com.dalretia.service.account;

public class VerifyParameter {
    private String action = "register";

    public String getAction() {
        return action;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


}
