/*
 * Checks the login screen as reached from MainActivity's mine tab. Each test builds MainActivity,
 * taps the tab, asserts that the recorded intent names LoginActivity and carries "Login" set to
 * "1", and builds the screen from it. setUp logs out any active user, so every test starts from a
 * logged-out main screen. Controllers are kept in built, and tearDown destroys them newest first.
 * The list belongs to the test instance, and JUnit makes a new instance for each test. The tests
 * cover a successful login and how the tab behaves after it, refusals both before and after a
 * request, the password eye icon, and the register and forgot-password links.
 */
package com.fendatia.features.user.auth;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LoginActivity in its login role, opened from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
        // UserManager keeps the active user across tests, and a logged-in user would stop the mine
        // tab from opening the login form, as the first test shows.
        if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
    }

    private final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() {
        // Newest first, so a screen is destroyed before the screen that opened it.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        // setup() runs the lifecycle up to resume, so the views can be found and clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** The main screen, logged out; a tap on the mine tab opens the login form. */
    private LoginActivity openFromMineTab(MainActivity main) {
        // While logged out, the tap records an intent for LoginActivity instead of showing the
        // tab.
        main.findViewById(R.id.rl_mine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Login"));
        return build(LoginActivity.class, intent);
    }

    /**
     * Each call fills both fields and taps login, so each call is one complete attempt whose toast
     * replaces the previous one.
     */
    static void type(LoginActivity login, String name, String pass) {
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_user_pass)).setText(pass);
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void logInFromMineTabThenTheMineTabShowsTheUser() throws Exception {
        MainActivity main = build(MainActivity.class, new Intent());
        LoginActivity login = openFromMineTab(main);
        // login_layer is the part that must show in the login role opened from the tab.
        assertTrue(login.findViewById(R.id.login_layer).isShown());

        type(login, "carol", "carol123");
        // The login request is asynchronous, and the screen finishing marks its success.
        Backend.await(login::isFinishing);
        assertEquals("carol", UserManager.getActiveUser().username);

        // The mine tab now opens at once and names the user.
        main.findViewById(R.id.rl_mine).performClick();
        // With a user active, the tap opens no screen, so the shadow has no intent to return.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The account name is filled in later, so it is awaited rather than read at once.
        Backend.await(() -> "carol".equals(((TextView) main.findViewById(R.id.text_account_name)).getText().toString()));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        MainActivity main = build(MainActivity.class, new Intent());
        LoginActivity login = openFromMineTab(main);

        // These three attempts are refused before any request: an empty password, a two-letter
        // name and a three-character password. Each toast is read right after its own call,
        // because the next call replaces it.
        type(login, "carol", "");
        assertEquals(login.getString(R.string.no_name_pass_text), ShadowToast.getTextOfLatestToast());
        type(login, "ab", "carol123");
        assertEquals(login.getString(R.string.user_name_rule_text), ShadowToast.getTextOfLatestToast());
        type(login, "carol", "123");
        assertEquals(login.getString(R.string.pass_len_error_text), ShadowToast.getTextOfLatestToast());

        // After the reset, the await can only end on the server's reply toast and not on the
        // earlier validation toast.
        ShadowToast.reset();
        type(login, "carol", "wrong-pass");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the form open and leaves no active user.
        assertFalse(login.isFinishing());
        assertNull(UserManager.getActiveUser());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        MainActivity main = build(MainActivity.class, new Intent());
        LoginActivity login = openFromMineTab(main);
        EditText pass = login.findViewById(R.id.edit_user_pass);
        // After the second tap, the field must have this hidden combination again.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

        // The first tap switches the variation to VISIBLE_PASSWORD and keeps the text class.
        login.findViewById(R.id.img_pass_show_swift).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        login.findViewById(R.id.img_pass_show_swift).performClick();
        assertEquals(hidden, pass.getInputType());
    }

    @Test
    public void registerAndForgetPasswordOpenTheirScreens() {
        MainActivity main = build(MainActivity.class, new Intent());
        LoginActivity login = openFromMineTab(main);

        login.findViewById(R.id.text_register_now).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the next tap
        // gets only the forgot-password intent.
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Building through build also puts this screen into tearDown's list.
        assertNotNull(build(RegisterActivity.class, register));

        login.findViewById(R.id.text_forget_pass).performClick();
        Intent find = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPassActivity.class.getName(), find.getComponent().getClassName());
        assertNotNull(build(FindPassActivity.class, find));
    }
}
