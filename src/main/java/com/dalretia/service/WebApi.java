/*
 * Declares generic Retrofit endpoints in which the caller supplies the whole relative route and
 * the query parameters, optionally with extra headers, and receives the raw response body.
 */
package com.dalretia.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/*
 * @Path: http上的路径，即{route}上的值。
 * @QueryMap：key-value的查询条件，对应 map
 * @HeaderMap：请求头，对应 map
 */

public interface WebApi {
    /**
     * encoded = true keeps the slashes in route as they are, so "api/threads/" becomes a
     * multi-segment path instead of "api%2Fthreads%2F".
     */
    @GET("{route}")
    Call<ResponseBody> get(
            @Path(value = "route", encoded = true) String route,
            @QueryMap Map<String, Object> params);

    /**
     * The POST variants also send params as URL query parameters, not as a form or request body.
     */
    @POST("{route}")
    Call<ResponseBody> post(
            @Path(value = "route",encoded = true) String route,
            @QueryMap Map<String, Object> params);


    @GET("{route}")
    Call<ResponseBody> get(
            @Path(value = "route", encoded = true) String route,
            @QueryMap Map<String, Object> params,
            @HeaderMap Map<String, String> headers);

    @POST("{route}")
    Call<ResponseBody> post(
            @Path(value = "route",encoded = true) String route,
            @QueryMap Map<String, Object> params,
            @HeaderMap Map<String, String> headers);
}
