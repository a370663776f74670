/*
 * Declares the Retrofit endpoint that lists threads by category id, list filter, page and concise
 * flag.
 */
package com.dalretia.service.thread;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ThreadApi {

  @GET("api/threads/")
  Call<ResponseBody> list(@Query("category_id") String id, @Query("list") String keywords, @Query("page") int page, @Query("concise") String concise);

}
