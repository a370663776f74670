/*
 * Checks that an AccountApi built by Factory.create on the test backend's root can log in with
 * HTTP 200, and that no log message captured by ShadowLog holds the token, the password form field
 * or the session cookie.
 */
package com.dalretia.land;

import com.dalretia.service.account.AccountApi;
import com.fendatia.app.Backend;
import com.fendatia.app.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FactoryTest {

    /** A log-in through a service built here goes through, and its token, form and session cookie stay out of the log. */
    @Test
    public void loginLeavesTokenFormAndCookieOutOfLog() throws Exception {
        // Reading Backend.SERVER loads Backend, whose static field starts the server before
        // Factory.create takes its root.
        AccountApi api = Factory.create(Backend.SERVER.root(), AccountApi.class);
        String password = SecurityUtils.encrypt(RuntimeEnvironment.getApplication(), "alice123");
        // The same marker fills both token arguments, so it turning up in any log message is
        // enough to fail the test.
        Response<?> response = api.login("factorytoken", "factorytoken", "alice", password).execute();
        assertEquals(200, response.code());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The failing message is passed as the assertion text, so a failure shows the line
            // that carried the value.
            assertFalse(item.msg, item.msg.contains("factorytoken") || item.msg.contains("password=")
                    || item.msg.contains("sessionid="));
        }
    }
}
