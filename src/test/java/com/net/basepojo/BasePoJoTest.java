/*
 * Checks how request and response classes move to and from JSON. One test logs in through Backend,
 * asks UserManager to refresh the user info and checks the UserInfo fields read from the reply.
 * The other builds an UpdateUserInfoRequest, parses its toString as JSON and checks the envelope
 * keys and the body nested under "param", then reads that body back into UpdateUserInfo. Before
 * each test, setUp sets the host and calls AppManager.initSpace with the application.
 */
package com.net.basepojo;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.common.AuthTypeEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.request.UpdateUserInfoRequest;
import com.fendatia.app.pojo.request.body.UpdateUserInfo;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.RequestUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasePoJoTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
        AppManager.initSpace(RuntimeEnvironment.getApplication());
    }

    /** The stand-in's reqUserInfo reply (envelope, then data) is read into UserInfo's declared keys. */
    @Test
    public void readsResponseClassFromStandInReply() throws Exception {
        // The refresh needs a logged-in user, so one is logged in first.
        Backend.login("bob", "bob123");
        // The one-slot array takes either the UserInfo or a "code desc" string, so the await ends
        // on failure too.
        final Object[] result = new Object[1];
        UserManager.refreshUserInfo(RuntimeEnvironment.getApplication(), new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                result[0] = data;
            }

            @Override
            public void onFailed(int code, String desc) {
                result[0] = code + " " + desc;
            }
        });
        Backend.await(() -> result[0] != null);
        // On failure, the message shows the code and description from onFailed.
        assertTrue(String.valueOf(result[0]), result[0] instanceof UserInfo);
        UserInfo info = (UserInfo) result[0];
        assertEquals("0000", info.resultCode);
        // realStatus is read as a string, and AuthStatusEnum.SUCCESS decides whether it counts as
        // success.
        assertTrue(AuthStatusEnum.SUCCESS.matched(info.realStatus));
        assertEquals("王小波", info.userName);
        assertEquals("110101199003071234", info.identityNo);
        assertEquals("203005", info.validity);
        assertEquals("bob@example.com", info.email);
        // Only checks that the value parses as a number; a NumberFormatException would fail the
        // test.
        Double.parseDouble(info.userIntegral);
        // After the refresh, UserManager must also report the real ID as verified.
        assertTrue(UserManager.userHasVerifyRealID());
    }

    /** A request is written as the JSON object of its envelope keys with the body nested under "param". */
    @Test
    public void writesRequestKeys() throws Exception {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(new UpdateUserInfo("王小明",
                AuthTypeEnum.ID_CARD.getType(), "110101199001011234", "203001", "wang@example.com"));
        JSONObject json = new JSONObject(request.toString());
        assertEquals("reqUserInfoUpdate", json.getString("service"));
        assertEquals("00", json.getString("clientType"));
        assertEquals("mhb", json.getString("oem"));
        assertEquals("AAAAAAAAAAAAAAAA", json.getString("sign"));
        // These four keys are checked for presence only, not for their values.
        assertTrue(json.has("token") && json.has("tradeDate") && json.has("tradeTime") && json.has("sysVersion"));
        JSONObject param = json.getJSONObject("param");
        assertEquals("王小明", param.getString("userName"));
        // AuthTypeEnum.ID_CARD.getType() must be written as "00".
        assertEquals("00", param.getString("certType"));
        assertEquals("110101199001011234", param.getString("identityNo"));
        assertEquals("203001", param.getString("validity"));
        assertEquals("wang@example.com", param.getString("email"));
        // what is written reads back
        UpdateUserInfo back = new UpdateUserInfo(param.toString());
        assertEquals("王小明", back.userName);
        assertEquals("203001", back.validity);
    }
}
