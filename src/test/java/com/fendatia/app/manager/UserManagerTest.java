/*
 * Exercises user sessions against Backend's server: login, the csrftoken cookie and header, a
 * refused login, restoring a stored session, logout and a refused restore. A Listener registered
 * with NotifyCenter around each test records notification keys, which tests await to see
 * OnUserChanged. Two tests clear UserManager's private sInstance by reflection to act like a fresh
 * start while Settings keeps the stored session. Every test calls setUpHost and initSpace before
 * it logs anyone in.
 */
package com.fendatia.app.manager;

import com.dalretia.base.event.WebEvent;
import com.dalretia.exception.WebException;
import com.dalretia.service.account.AccountService;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.eventbus.EventTypes;
import com.fendatia.app.eventbus.Notification;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.utils.SecurityUtils;
import com.fendatia.app.utils.Settings;
import com.fendatia.app.utils.WebEventHelper;

import net.ixkit.octopus.core.RetrofitMaster;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /** Subscribes as the screens do and keeps the keys it hears. */
    public static class Listener {
        /**
         * Keys are kept in arrival order; JUnit makes a new test instance per test, so each test
         * starts with an empty list.
         */
        public final List<String> keys = new ArrayList<>();

        /**
         * MAIN thread mode delivers on the main looper, so tests await the key instead of checking
         * it right after the call.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(Notification notification) {
            keys.add(notification.getKey());
        }
    }

    private final Listener listener = new Listener();

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
        AppManager.initSpace(RuntimeEnvironment.getApplication());
        NotifyCenter.register(listener);
    }

    @After
    public void tearDown() {
        // Unregistering here keeps one test's listener from hearing the next test's events.
        NotifyCenter.unregister(listener);
    }

    /** The root setting (fendatia.root) reaches REST, prep.do and the web links. */
    @Test
    public void rootSettingReachesAllBackends() {
        // root() returns the server's base URL; each line below reads it from a different place:
        // AppConfig, the Retrofit base URL, the prep.do endpoint and two web links.
        String root = Backend.SERVER.root();
        assertEquals(root, AppConfig.ROOT);
        assertEquals(root, RetrofitMaster.getInstance().getRetrofit().baseUrl().toString());
        assertEquals(root + "/prep/prep.do", StaticParam.BASE_API);
        assertEquals(root + "api/portal/?page=about", AppConfig.Hyperlinks.About.url());
        assertEquals(root + "t/1/", AppConfig.Hyperlinks.Route.url("/t/1/"));
    }

    @Test
    public void loginGetsSessionAndTokenAndPostsUserChanged() throws Exception {
        // The token from before login is kept so the test can tell that a fresh one replaced it.
        String csrfBefore = AccountService.getToken();
        User user = Backend.login("alice", "alice123");
        assertEquals("alice", user.username);
        assertTrue(user.isValidate());
        assertSame(user, UserManager.getActiveUser());
        // a fresh session: a new csrftoken, sent as header from now on
        assertTrue(AccountService.getToken() != null && !AccountService.getToken().isEmpty());
        assertNotEquals(csrfBefore, AccountService.getToken());
        assertNotNull(user.token);
        // retrieveUser reads from storage, not memory, so a matching token shows the session was
        // persisted.
        User stored = UserManager.Session.retrieveUser();
        assertEquals("alice", stored.username);
        assertEquals(user.token, stored.token);
        Backend.await(() -> listener.keys.contains(EventTypes.OnUserChanged.name()));
    }

    /** The session page sets csrftoken among other cookies; that cookie's value is the token kept. */
    @Test
    public void loginKeepsCsrftokenSetAmongOtherCookies() throws Exception {
        Backend.login("alice", "alice123");
        // RetrofitMaster's client field is private; reflection reaches its cookie jar to see
        // exactly which cookies the server set.
        Field client = RetrofitMaster.class.getDeclaredField("client");
        client.setAccessible(true);
        String csrf = null;
        // loadForRequest on the root URL gives the cookies that would be sent there; if several
        // were named csrftoken the last one would win.
        for (Cookie c : ((OkHttpClient) client.get(RetrofitMaster.getInstance())).cookieJar()
                .loadForRequest(HttpUrl.get(Backend.SERVER.root()))) {
            if ("csrftoken".equals(c.name())) {
                csrf = c.value();
            }
        }
        assertNotNull(csrf);
        assertEquals(csrf, AccountService.getToken());
        // No log line may contain the token value.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(csrf));
        }
    }

    /** A refused log-in is a WebException carrying the server's detail, which the screens toast. */
    @Test
    public void wrongPasswordFailsWithServerDetail() throws Exception {
        // tryLogin hands back the outcome as an object, which for a wrong password must be the
        // exception rather than a user.
        final Object[] result = {Backend.tryLogin("bob", "nope999")};
        assertTrue(String.valueOf(result[0]), result[0] instanceof WebException);
        assertEquals("用户名或密码错误", ((WebException) result[0]).getMessage());
        // The shared failure handler the screens use turns the exception into a toast of its
        // message.
        WebEventHelper.onFailure((Throwable) result[0], RuntimeEnvironment.getApplication());
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login posts no notification at all.
        assertTrue(listener.keys.isEmpty());
    }

    /** After a restart (no user in memory, stored session kept) restoreUser logs the stored user in. */
    @Test
    public void restoreUserLogsStoredUserInAgain() throws Exception {
        Backend.login("bob", "bob123");
        Field instance = UserManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Setting the static field to null drops the user from memory while Settings still holds
        // the stored session.
        instance.set(null, null);
        assertNull(UserManager.getActiveUser());
        // Keys from the first login are cleared so the await below sees only the restore's
        // OnUserChanged.
        listener.keys.clear();

        // true means a stored session was found and a login started; the user arrives
        // asynchronously, hence the await.
        assertTrue(UserManager.Session.restoreUser());
        Backend.await(() -> UserManager.getActiveUser() != null);
        assertEquals("bob", UserManager.getActiveUser().username);
        Backend.await(() -> listener.keys.contains(EventTypes.OnUserChanged.name()));
    }

    /** Logging out tells the caller once the server has ended the session, and keeps no credential on the device. */
    @Test
    public void logoutAnswersListenerAndForgetsStoredCredential() throws Exception {
        Backend.login("alice", "alice123");
        // A one-element array lets the anonymous listener hand its outcome back to the test.
        final Object[] result = new Object[1];
        UserManager.logout(new WebEvent() {
            @Override
            public void onResponse(Object o) {
                result[0] = "done";
            }

            @Override
            public void onFailure(Throwable error) {
                result[0] = error;
            }
        });
        // Memory and both stored settings are already cleared when logout returns, before the
        // server has answered.
        assertNull(UserManager.getActiveUser());
        assertNull(Settings.getInstance().getStringSetting("ActiveUser"));
        assertNull(Settings.getInstance().getStringSetting("ActiveUser-token"));
        Backend.await(() -> result[0] != null);
        assertEquals("done", result[0]);
    }

    /** A stored session whose password the server no longer takes is erased when the restore is refused. */
    @Test
    public void restoreUserErasesRefusedSession() throws Exception {
        Backend.login("bob", "bob123");
        // A wrong password, encrypted the way the session stores it, replaces the stored one, so
        // the restore login will be refused.
        Settings.getInstance().saveSetting("ActiveUser-token", SecurityUtils.encrypt(RuntimeEnvironment.getApplication(), "old999"));
        Field instance = UserManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        // restoreUser still returns true because a session is stored; the refusal arrives later
        // and erases it.
        assertTrue(UserManager.Session.restoreUser());
        Backend.await(() -> UserManager.Session.retrieveUser() == null);
        assertNull(UserManager.getActiveUser());
        // With nothing stored, restoreUser returns false at once.
        assertFalse(UserManager.Session.restoreUser());
    }
}
