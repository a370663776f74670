/*
 * Tests the registration screen opened from the login form's register link. It also holds static
 * helpers, and other auth tests in this package call newUser, registerNewUser and
 * pauseUntilCountdownEnds. openRegister builds the login form, taps the link and builds
 * RegisterActivity from the recorded intent, keeping the form in login so a test can check that it
 * finishes too. A normal flow is askSmsCode, which waits until Backend.SERVER holds a code and
 * types it in, then fillForm, then a tap on the register button and a wait for the screen to
 * finish. Inviter links are checked by reading a follower list from Backend.SERVER over HTTP.
 */
package com.fendatia.features.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.AppConfig;
import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.dalretia.base.event.WebEvent;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.SecurityUtils;
import com.fendatia.component.web.InteractiveWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RegisterActivity, opened from the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Static, so it keeps counting across tests in the same JVM; only its last digit is used.
     */
    private static int counter;

    private final List<ActivityController<?>> built = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
        if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
    }

    @After
    public void tearDown() {
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
    }

    /** A user name and a mobile number nobody has used yet. */
    public static String[] newUser() {
        // Example: a clock of 1700000012345 ms gives 12345 after the modulo, and counter 3 makes n
        // 123453, so the name is "nu123453" and the mobile is "13000123453". n is always below
        // 10^9, so the mobile is always "13" plus nine digits, eleven digits in all.
        long n = (System.currentTimeMillis() % 100000000L) * 10 + (counter++ % 10);
        return new String[]{"nu" + n, String.format("13%09d", n % 1000000000L)};
    }

    /**
     * Registers a new user as doRegister does (SMS code from the stand-in, encrypted password),
     * which also logs it in; returns its name, mobile and email.
     */
    public static String[] registerNewUser(String pass) throws Exception {
        String[] user = newUser();
        // Calling the verifier endpoint with action=register makes Backend.SERVER hold a code for
        // this mobile, which lastSmsCode reads below; the response body is not needed, so the
        // stream is closed at once.
        new URL(Backend.SERVER.root() + "api/verifier/?action=register&mobile=" + user[1]).openStream().close();
        String email = user[0] + "@example.com";
        // The anonymous callback writes into this one-slot array, and both a response and an error
        // fill it, so the await ends either way.
        Object[] result = new Object[1];
        UserManager.register(user[0], email, SecurityUtils.encrypt(RuntimeEnvironment.getApplication(), pass),
                null, user[1], Backend.SERVER.lastSmsCode(user[1]), new WebEvent() {
                    @Override
                    public void onResponse(Object o) {
                        result[0] = o;
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        result[0] = error;
                    }
                });
        Backend.await(() -> result[0] != null);
        // registerNewUser relies on the registration leaving the new user logged in.
        assertEquals(user[0], UserManager.getActiveUser().username);
        return new String[]{user[0], user[1], email};
    }

    /** The welcome toast comes 600 ms after the screen finishes, from a Timer; it must land in this test. */
    public static void awaitWelcome(Activity register, String user) throws Exception {
        // The resource string, a space, the literal "欢迎", the name and "!" must join exactly,
        // since equality is required.
        String welcome = register.getString(R.string.register_success) + " 欢迎" + user + "!";
        Backend.await(() -> welcome.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Paused and resumed while it counts, the SMS button still gets its own label back at the end. */
    static void pauseUntilCountdownEnds(ActivityController<?> screen, TextView getCode, String label) {
        // The pause and resume happen while the count runs, which is the case under test.
        screen.pause().resume();
        // Idling the main looper for 61 seconds of virtual time runs every delayed task due in
        // that span with no real wait, so the count must end inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(label, getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    <T extends Activity> T build(Class<T> type, Intent intent) {
        // The controller is kept so tearDown can destroy it, newest first.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** The login form, then its register link. */
    LoginActivity login;

    /**
     * login keeps the form so registerWithAnInviterFoundByNameClosesLoginToo can assert that it
     * finishes as well.
     */
    RegisterActivity openRegister() {
        login = build(LoginActivity.class, new Intent().putExtra("Login", "1"));
        login.findViewById(R.id.text_register_now).performClick();
        return build(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Types name and mobile, asks for the SMS code and types the code the stand-in sent. */
    static void askSmsCode(RegisterActivity register, String name, String mobile) throws Exception {
        text(register, R.id.edit_user_name, name);
        text(register, R.id.edit_phone_number, mobile);
        // The count is taken before the tap, so the wait needs a new toast and cannot end on one
        // left from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        register.findViewById(R.id.text_get_sms_code).performClick();
        // The reply's toast comes after the stand-in holds the code.
        Backend.await(() -> Backend.SERVER.lastSmsCode(mobile) != null && ShadowToast.shownToastCount() > toasts);
        text(register, R.id.edit_input_sms_code, Backend.SERVER.lastSmsCode(mobile));
    }

    static void fillForm(RegisterActivity register, String name, String pass) {
        text(register, R.id.edit_input_email, name + "@example.com");
        text(register, R.id.edit_new_pass, pass);
        text(register, R.id.edit_sure_pass, pass);
    }

    /** The names among the inviter's followers on the stand-in. */
    static String followersOf(String inviter) throws Exception {
        // The result is searched as raw text for the quoted user name and is not parsed.
        try (InputStream in = new URL(Backend.SERVER.root() + "api/users/" + inviter + "/followers/?page_size=100").openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() throws Exception {
        RegisterActivity register = openRegister();
        TextView getCode = register.findViewById(R.id.text_get_sms_code);
        String label = getCode.getText().toString();

        // A five-digit number is refused before any request, so the toast is read with no wait.
        text(register, R.id.edit_phone_number, "12345");
        getCode.performClick();
        assertEquals(register.getString(R.string.please_input_validate_mobileNO), ShadowToast.getTextOfLatestToast());

        String[] user = newUser();
        askSmsCode(register, user[0], user[1]);
        Backend.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertFalse(getCode.isEnabled());
        // askSmsCode waited for a new toast once the code arrived, so the latest toast is the
        // reply's.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The last controller built is RegisterActivity, the screen whose button is counting.
        pauseUntilCountdownEnds(built.get(built.size() - 1), getCode, label);
    }

    @Test
    public void registerWithAnInviterFoundByNameClosesLoginToo() throws Exception {
        RegisterActivity register = openRegister();
        String[] user = newUser();
        askSmsCode(register, user[0], user[1]);
        fillForm(register, user[0], "secret66");
        // carol is looked up, then the differing repeat is refused; the name typed after her counts.
        text(register, R.id.edit_sure_pass, "secret67");
        text(register, R.id.edit_inviter, "carol");
        register.findViewById(R.id.btn_register).performClick();
        Backend.await(() -> register.getString(R.string.settings_pass_not_equals_text).equals(ShadowToast.getTextOfLatestToast()));
        text(register, R.id.edit_sure_pass, "secret66");
        // The inviter is changed before the second tap, and alice, not carol, must be the one
        // linked.
        text(register, R.id.edit_inviter, "alice");

        register.findViewById(R.id.btn_register).performClick();
        Backend.await(register::isFinishing);
        // A successful registration also closes the login form that opened this screen.
        assertTrue(login.isFinishing());
        assertEquals(user[0], UserManager.getActiveUser().username);
        awaitWelcome(register, user[0]);
        // Quoting the name stops it from matching inside a longer string, and the refused first
        // attempt must not have linked the user to carol.
        assertTrue(followersOf("alice").contains("\"" + user[0] + "\""));
        assertFalse(followersOf("carol").contains("\"" + user[0] + "\""));
    }

    @Test
    public void unknownInviterIsClearedThenRegisteringWithoutOneAsksFirst() throws Exception {
        RegisterActivity register = openRegister();
        String[] user = newUser();
        askSmsCode(register, user[0], user[1]);
        fillForm(register, user[0], "secret66");
        // "nobody_" plus a fresh name cannot belong to any existing account.
        text(register, R.id.edit_inviter, "nobody_" + user[0]);

        register.findViewById(R.id.btn_register).performClick();
        Backend.await(() -> String.format(register.getString(R.string.error_find_user_input_again), "nobody_" + user[0])
                .equals(ShadowToast.getTextOfLatestToast()));
        // The unknown inviter's name is cleared from the field as well as reported in the toast.
        assertEquals("", ((TextView) register.findViewById(R.id.edit_inviter)).getText().toString());

        // The field is empty now: the next tap asks whether to go on without an inviter.
        register.findViewById(R.id.btn_register).performClick();
        // The empty inviter field raises a dialog, and its confirm button must be tapped before
        // registration goes on.
        clickDialogButton(register.getString(R.string.sure_text));
        Backend.await(register::isFinishing);
        assertEquals(user[0], UserManager.getActiveUser().username);
        awaitWelcome(register, user[0]);
    }

    @Test
    public void agreementMustBeTickedAndTheTermsOpen() throws Exception {
        RegisterActivity register = openRegister();
        String[] user = newUser();
        text(register, R.id.edit_user_name, user[0]);
        fillForm(register, user[0], "secret66");

        // The agreement box starts ticked, and one tap unticks it.
        assertEquals(R.drawable.sure_icon, icon(register));
        register.findViewById(R.id.img_sure_profile).performClick();
        assertEquals(R.drawable.sure_not_icon, icon(register));
        // With the box unticked, the tap is refused at once and the screen stays open.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.please_confirm_agreement), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        register.findViewById(R.id.btn_register_term).performClick();
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(InteractiveWebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen gets the user agreement URL in its "web_url" extra.
        assertEquals(AppConfig.Hyperlinks.UserAgreement.url(), terms.getStringExtra("web_url"));
        assertNotNull(build(InteractiveWebActivity.class, terms));
    }

    private static int icon(RegisterActivity register) {
        // getCreatedFromResId returns the drawable resource the ImageView was loaded from, which
        // tells the ticked icon from the unticked one.
        return shadowOf(((ImageView) register.findViewById(R.id.img_sure_profile)).getDrawable()).getCreatedFromResId();
    }

    public static void clickDialogButton(String label) {
        // Only the latest dialog is searched, so this must be called after the dialog that holds
        // the button has appeared.
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<android.view.View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the label, ignoring case, so
        // non-button matches are possible and are skipped below.
        root.findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (v instanceof Button) {
                v.performClick();
                return;
            }
        }
        // If no Button matches, the dialog is missing or labelled differently, and the test fails
        // here.
        throw new AssertionError("no button " + label);
    }
}
