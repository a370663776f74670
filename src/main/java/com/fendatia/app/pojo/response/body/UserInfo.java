/*
 * Response body for the user's profile: account balance, email, identity number, status flags with
 * their descriptions, points, level, name and validity. Every field is a string tagged with its
 * JSON key.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * 用户信息响应对象
 */
public class UserInfo extends BaseResponseData {

    public UserInfo(String json) {
        super(json);
    }

    @FieldDesc(key = "actBalance")
    public String actBalance;

    @FieldDesc(key = "desc")
    public String desc;

    @FieldDesc(key = "email")
    public String email;

    @FieldDesc(key = "identityNo")
    public String identityNo;

    /**
     * Status values are held as strings, so any check on them is a text comparison, not a numeric
     * one.
     */
    @FieldDesc(key = "perfectStatus")
    public String perfectStatus;

    @FieldDesc(key = "realDesc")
    public String realDesc;

    @FieldDesc(key = "realStatus")
    public String realStatus;

    @FieldDesc(key = "userIntegral")
    public String userIntegral;

    @FieldDesc(key = "userLevel")
    public String userLevel;

    @FieldDesc(key = "userName")
    public String userName;

    @FieldDesc(key = "validity")
    public String validity;
}
