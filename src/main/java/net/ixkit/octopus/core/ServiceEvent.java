package net.ixkit.octopus.core;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hook of a Service: dataFilter sees each raw retrofit2.Response before the caller's callback
 * does; the default passes it on untouched.
 */
public class ServiceEvent {

    public Object dataFilter(Object data) {
        return data;
    }

    /**
     * Returns a callback that hands the response to ev.dataFilter (when ev is set) and then to
     * callback; failures go straight to callback.
     */
    public static Callback<ResponseBody> wrapListener(final ServiceEvent ev, final Callback<ResponseBody> callback) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (ev != null) {
                    ev.dataFilter(response);
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t);
            }
        };
    }
}
