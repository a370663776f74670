/*
 * Drives the account flows over AccountApi and keeps the server's CSRF token in one static field
 * shared by every call. doLogin first requests the site root with an event whose dataFilter runs
 * keepToken, which copies csrftoken from the response cookies into that field and into
 * RetrofitMaster's headers, then logs in with that token. register, logout and the other calls
 * read the field as it stands, and results reach the caller through a WebEvent listener, mapped to
 * the given class.
 */
package com.dalretia.service.account;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebService;

import java.util.HashMap;
import java.util.Set;

import net.ixkit.land.StringHelper;
import net.ixkit.octopus.core.RetrofitMaster;
import net.ixkit.octopus.core.Service;
import net.ixkit.octopus.core.ServiceEvent;
import net.ixkit.octopus.lang.Argument;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService extends Service {
    /**
     * Null until keepToken finds a csrftoken cookie; static, so all instances and threads share
     * it, and only keepToken reassigns it.
     */
    private static String csrftoken;

    public AccountService() {
        setClzz(AccountApi.class);
    }

    public static String getToken (){
        return csrftoken;
    }

    public static HashMap<String, String> getTokenPair () {
        return Argument.toMap(new String[]{
                "X-CSRFToken",  csrftoken,
                "csrftoken",  csrftoken
        });
    }

    private static void listHeader (Response response){
        Headers headers = response.headers();
        Set<String> names = headers.names();
        for (String name : names) {
            // Names only: the values carry the session's cookies and token.
            Log.d("AccountService->", name);
        }
    }

    /**
     * Takes, of all the Set-Cookie headers, the one that sets csrftoken and splits it on ";"; when
     * none does, the token and headers stay as they were.
     */
    private static void keepToken (Response response){
        listHeader(response);
         Headers headers = response.headers();

        // If several Set-Cookie headers start with csrftoken=, the loop keeps the last one.
        String setCookie = null;
        for (String value : headers.values("Set-Cookie")) {
            if (value.startsWith("csrftoken=")) setCookie = value;
        }
        if(StringHelper.empty(setCookie)) return;

        // Example: "csrftoken=abc; expires=...; Path=/" splits into "csrftoken=abc", "
        // expires=..." and " Path=/", and the lookup yields "abc".
        String[] settings = setCookie.split(";");
        csrftoken = pickValueByKey(settings, "csrftoken");

        // RetrofitMaster gets the token under X-CSRFToken and, next, a Set-Cookie entry cut down
        // to name and value, without attributes such as Path.
        RetrofitMaster.getInstance().addHeader("X-CSRFToken", csrftoken);

        setCookie = "csrftoken=" + csrftoken;
        RetrofitMaster.getInstance().addHeader("Set-Cookie", setCookie);
    }

    /**
     * Returns the value of the first segment whose text before "=" equals the key exactly. Keys
     * are not trimmed, so a segment with a leading space never matches, and a segment with more
     * than one "=" is skipped. With no match it returns "", which keepToken then stores.
     */
    private static String pickValueByKey (String[] settings, String key) {
        if(settings == null) return "";

        for (int i = 0; i < settings.length; i++) {
            String[] kv = settings[i].split("=");
            if(kv != null && kv.length == 2 ) {
                String k = kv[0];
                String v = kv[1];
                if(key.equals(k)) {
                   return v;
                }
            }
        }
        return "";
    }

    /**
     * Builds, but does not send, a service whose event's dataFilter runs keepToken and passes the
     * response on unchanged.
     */
    public static AccountService startSession(String username, String password) {
        AccountService self = new AccountService();
        ServiceEvent serviceEvent = new ServiceEvent(){
            @Override
            public Object dataFilter(Object response) {
                Log.d("ServiceEvent", "dataFilter->" + response);
                keepToken((Response) response);
                return response;
            }
        };

        self.setEvent(serviceEvent);
        return self;
    }

    /**
     * The filter here only logs header names and leaves the token alone.
     */
    public static AccountService login(String username, String password) {
        AccountService self = new AccountService();
        self.setMethodName("login");
        self.setParameters(Argument.toMap(new String[]{"username", username, "password", password}));
        ServiceEvent serviceEvent = new ServiceEvent(){
            @Override
            public Object dataFilter(Object data) {
                Log.d("ServiceEvent", "dataFilter->" + data);
                listHeader((Response) data);
                return data;
            }
        };
        self.setEvent(serviceEvent);
        return self;
    }


    public static void doLogin(final String username, final String password, final WebEvent listener,  final Class mapClass) {
        final AccountService self = startSession(username, password);
        AccountApi api =  WebService.create(AccountApi.class);
        RetrofitMaster.getInstance().cleanCache();

        Call<ResponseBody>  call =  api.startSession(null, null);
        Callback<ResponseBody> callback = new Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    // Reads the static csrftoken at this point, so it relies on the session
                    // response having been handled first; any exception goes to the listener as a
                    // failure.
                    AccountService.loginWithToken(username, password, listener, mapClass);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure", t);
                listener.onFailure(t);
            }
        };

        // The wrapped event is what ties keepToken to this response; enqueue is asynchronous, so
        // doLogin returns before any callback.
        call.enqueue(ServiceEvent.wrapListener(self.getEvent(), callback));
    }

    private static void loginWithToken (String username, String password, final WebEvent listener, Class mapClass)  throws Exception  {
        AccountApi api =  WebService.create(AccountApi.class);
        // The same token fills both the header and the csrfmiddlewaretoken form field.
        Call<ResponseBody> call = api.login(csrftoken, csrftoken, username, password);
        WebService.execute(call, listener, mapClass);
    }

    /**
     * Requests the site root through the same token-capturing event as doLogin; network failures
     * go to the listener.
     */
    public static void _register(final String username, final String email, final String password, final String inviter, final WebEvent listener, Class mapClass) {
        final AccountService self = startSession(username, password);
        AccountApi api =  WebService.create(AccountApi.class);
        RetrofitMaster.getInstance().cleanCache();

        Call<ResponseBody>  call =  api.startSession(null, null);
        Callback<ResponseBody> callback = new Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure", t);
                listener.onFailure(t);
            }

        };

        call.enqueue(ServiceEvent.wrapListener(self.getEvent(), callback));
    }

    public static void register(String username, String email, String password, String inviter,  String mobile, String verify_code, WebEvent listener, Class mapClass) {
        AccountApi api =  WebService.create(AccountApi.class);
        // Uses whatever token the last session stored; before any session the field is null, and
        // Retrofit omits it.
        Call<ResponseBody> call = api.register(csrftoken, username, email, password, inviter, mobile, verify_code);
        WebService.execute(call, listener, mapClass);
    }

    public static void logout(final WebEvent listener, Class mapClass) {
        AccountApi api =  WebService.create(AccountApi.class);
        // The cache is cleared after the call is built but before it executes.
        Call<ResponseBody> call = api.logout(csrftoken, "iapp");
        RetrofitMaster.getInstance().cleanCache();
        WebService.execute(call, listener, mapClass);
    }

    public static Call inviter(String code, String args, final WebEvent listener, Class mapClass) {
        AccountApi api =  WebService.create(AccountApi.class);
        Call<ResponseBody> call = api.inviter(code, args, "1");
        WebService.execute(call, listener, mapClass);
        return call;
    }

    public static void askResetPassword(final String account, final String email, WebEvent listener, Class mapClass) {
        AccountApi api =  WebService.create(AccountApi.class);

        Call<ResponseBody> call = api.askResetPassword(account, email, account);
        WebService.execute(call, listener, mapClass);
    }

}
