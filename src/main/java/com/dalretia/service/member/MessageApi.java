/*
 * Declares the Retrofit endpoint listing private threads, sending a CSRF token header plus
 * category id, list filter, page and concise query parameters.
 */
package com.dalretia.service.member;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MessageApi {

  @GET("api/private-threads/")
  Call<ResponseBody> list(@Header("X-CSRFToken") String csrf, @Query("category_id") String id, @Query("list") String keywords, @Query("page") int page, @Query("concise") String concise);

}
