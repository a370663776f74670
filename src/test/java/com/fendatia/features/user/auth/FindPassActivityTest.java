/*
 * Drives the password-recovery screen under Robolectric: openFindPass logs out any active user,
 * builds the login form, taps its forgot-password link and builds FindPassActivity from the intent
 * that tap recorded. Every controller goes into the built list, and tearDown destroys them newest
 * first and then clears the list. One test calls tearDown itself and then opens a second pair of
 * screens. Backend.SERVER.root() is called once per class and Backend.setUpHost() before each
 * test. The tests check a reset mail sent to a registered address, the refusal of a malformed or
 * unregistered address, and the SMS button's countdown.
 */
package com.fendatia.features.user.auth;

import android.content.Intent;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FindPassActivity, opened from the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

    /**
     * Controllers in the order they were built, so a login form always comes before the recovery
     * screen it opened.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    @After
    public void tearDown() {
        // Walking backwards destroys each recovery screen before the login form that started it.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        // Clearing means the test that calls tearDown midway leaves @After only the screens built
        // after that call, so the first pair is not destroyed twice.
        built.clear();
    }

    private FindPassActivity openFindPass() {
        // registerNewUser leaves its new user logged in through UserManager, so any active user is
        // logged out before the login form is built.
        if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
        // The "Login" extra of "1" matches what the mine tab puts on its intent, as
        // LoginActivityTest asserts.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("Login", "1")).setup();
        built.add(login);
        // The tap only records an intent on the shadow; the screen exists once that intent is
        // passed to buildActivity below.
        login.get().findViewById(R.id.text_forget_pass).performClick();
        ActivityController<FindPassActivity> find = Robolectric.buildActivity(FindPassActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        built.add(find);
        return find.get();
    }

    private static void ask(FindPassActivity find, String email) {
        ((TextView) find.findViewById(R.id.edit_name)).setText(email);
        find.findViewById(R.id.button_next).performClick();
    }

    @Test
    public void resetMailReachesTheStandIn() throws Exception {
        FindPassActivity find = openFindPass();
        // The user is registered after the screen opens, but before the address is typed, so the
        // server knows the address when it is asked; element 2 of the returned array is the email.
        String email = RegisterActivityTest.registerNewUser("secret66")[2];

        ask(find, email);
        // The screen finishing marks the end of the request; only then are the toast and the
        // recorded mail read.
        Backend.await(find::isFinishing);
        assertEquals(find.getString(R.string.ask_reset_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(email, Backend.SERVER.lastResetMail().get("to"));
    }

    @Test
    public void badOrUnknownAddressIsRefused() throws Exception {
        FindPassActivity find = openFindPass();

        // A malformed address is refused before any request, so its toast is read with no wait.
        ask(find, "not-an-address");
        assertEquals(find.getString(R.string.please_input_validate_email), ShadowToast.getTextOfLatestToast());

        // The reset keeps the validation toast above from ending the wait below too early.
        ShadowToast.reset();
        // System.nanoTime gives an address that no earlier registration can have used.
        ask(find, "nobody" + System.nanoTime() + "@example.com");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该邮箱未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
    }

    @Test
    public void smsCodeButtonSendsACodeAndCountsDown() throws Exception {
        FindPassActivity find = openFindPass();
        TextView getCode = find.findViewById(R.id.text_get_sms_code);
        String label = getCode.getText().toString();
        // Only the mobile of a fresh user is used; it is never registered, yet a code is still
        // sent to it.
        String mobile = RegisterActivityTest.newUser()[1];

        ((TextView) find.findViewById(R.id.edit_phone_number)).setText(mobile);
        getCode.performClick();
        Backend.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertTrue(Backend.SERVER.lastSmsCode(mobile) != null);
        assertFalse(getCode.isEnabled());

        // Reopened while the code's countdown runs, the screen goes on counting.
        tearDown();
        TextView again = openFindPass().findViewById(R.id.text_get_sms_code);
        Backend.await(() -> again.getText().toString().endsWith("秒后重发"));
        assertFalse(again.isEnabled());

        // The last controller built is the reopened FindPassActivity, which is paused and resumed
        // during its count.
        RegisterActivityTest.pauseUntilCountdownEnds(built.get(built.size() - 1), again, label);
    }
}
