/*
 * Builds a ClientUpdateRequest from a JSON param after setting up the app space and checks that it
 * names the reqClientUpdate service and keeps the param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** reqClientUpdate (the old start screen's update check): the request carries the caller's param. */
@RunWith(RobolectricTestRunner.class)
public class ClientUpdateRequestTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Test
    public void requestCarriesParam() throws Exception {
        AppManager.initSpace(RuntimeEnvironment.getApplication());
        JSONObject param = new JSONObject().put("version", "1.0");
        ClientUpdateRequest request = new ClientUpdateRequest(param);
        // assertSame, not assertEquals: the request holds the caller's JSONObject itself, so later
        // changes to param show in the request.
        assertSame(param, request.param);
        assertEquals("reqClientUpdate", request.service);
    }
}
