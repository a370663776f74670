/*
 * Declares the ledger's GET endpoints: the account list, a transfer sent entirely as query
 * parameters under the account's path, and a paged diary whose concise flag is a string.
 */
package com.dalretia.service.ledger;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LedgerApi {

    @GET("api/ledger/")
    Call<ResponseBody> list();

    @GET("api/ledger/{account_id}/transfer")
    Call<ResponseBody> transfer(@Path("account_id") long account_id, @QueryMap Map<String, String> params);

    @GET("api/ledger/diary")
    Call<ResponseBody> diary(@Query("page") int page, @Query("concise") String concise);
}
