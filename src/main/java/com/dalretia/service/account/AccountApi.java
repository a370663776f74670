/*
 * Declares the Retrofit endpoints for account work: session start, login, logout, registration,
 * password reset and invite lookup, each returning an unsent Call with the raw body. The token
 * goes out as an X-CSRFToken header only in login, while logout, register and askResetPassword
 * send a form field of that name. Paths without a leading slash resolve under the base URL's path,
 * but startSession's "/" goes to the host root.
 */
package com.dalretia.service.account;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi  {

    @FormUrlEncoded
    @POST("logout/")
    Call<ResponseBody> logout(@Field("X-CSRFToken") String token, @Field("iApp") String iApp);

    @FormUrlEncoded
    @POST("api/auth/")
    Call<ResponseBody> login(@Header("X-CSRFToken") String token, @Field("csrfmiddlewaretoken") String middlewaretoken, @Field("username") String username, @Field("password") String password);

    /**
     * Retrofit drops null query values, so calling this with nulls requests the bare root.
     */
    @GET("/")
    Call<ResponseBody> startSession(@Query("username") String username, @Query("password") String password);

    @FormUrlEncoded
    @POST("api/users/")
    Call<ResponseBody> register(@Field("X-CSRFToken") String token,
                                @Field("username") String username,
                                @Field("email") String email,
                                @Field("password") String password,
                                @Field("inviter") String inviter,
                                @Field("mobile") String mobile,
                                @Field("verify_code") String verifyCode
    );


    @FormUrlEncoded
    @POST("api/auth/send-password-form/")
    Call<ResponseBody> askResetPassword (@Field("X-CSRFToken") String token, @Field("email") String email, @Field("username") String username);

    @GET("api/inviter/")
    Call<ResponseBody> inviter(@Query("code") String code, @Query("args") String args,  @Query("iapp") String iapp);
}
