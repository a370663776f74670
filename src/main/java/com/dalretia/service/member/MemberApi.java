/*
 * Declares the Retrofit endpoint that fetches one page of a user's followers, filtered by a search
 * term.
 */
package com.dalretia.service.member;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MemberApi {

  @GET("api/users/{id}/followers/")
  Call<ResponseBody> list(@Path("id") String id, @Query("search") String search, @Query("page") int page, @Query("concise") String concise);

}
