/*
 * Changes the log-in password from the Mine tab through ChoosePassActivity and ResetPassActivity.
 * Wrong input is tried first: mismatched repeat, too short a password, wrong old password. Then a
 * valid change, after which only the new password logs in. A second test checks that the
 * pay-password choice opens the same reset screen with pass_type 2.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the log-in password from the Mine tab: ChoosePassActivity -> ResetPassActivity ->
 * reqResetUserPwd; only the new password logs in afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPassActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /**
     * Kept in a field so the change test can check the chooser finishes after a successful change.
     */
    private ChoosePassActivity chooser;

    /** Logs dave in, opens the Mine tab and taps the password row, then the log-in choice. */
    private ResetPassActivity openResetPass() throws Exception {
        // Main is set up before login, so it starts without a session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.login("dave", "dave123");
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.setting_user_rl).performClick();
        chooser = Robolectric.buildActivity(ChoosePassActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chooser.findViewById(R.id.text_login_pass).performClick();
        return Robolectric.buildActivity(ResetPassActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills the three fields, taps confirm and returns the text of the first toast this tap
     * produces, waiting for server replies.
     */
    private static String submit(ResetPassActivity screen, String old, String fresh, String repeat) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_pass)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edit_sure_pass)).setText(repeat);
        // Clearing earlier toasts keeps the wait from returning the previous submit's message.
        ShadowToast.reset();
        screen.findViewById(R.id.button_sure).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesLoginPasswordSoOnlyTheNewOneLogsIn() throws Exception {
        ResetPassActivity screen = openResetPass();
        assertEquals("修改登录密码", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());

        assertEquals("两次输入的密码不一致", submit(screen, "dave123", "dave456", "dave457"));
        // "dave4" has 5 characters, below the minimum of 6.
        assertEquals("密码须为6到15位，请检查输入", submit(screen, "dave123", "dave4", "dave4"));
        // The wrong old password is only caught by the server.
        assertEquals("原密码错误", submit(screen, "wrong123", "dave456", "dave456"));
        // After that refusal the new-password field is cleared while the old one keeps its text.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_new_pass)).getText().toString());
        assertEquals("wrong123", ((EditText) screen.findViewById(R.id.edit_old_pass)).getText().toString());
        assertFalse(screen.isFinishing());

        // A successful change finishes both the reset screen and the chooser.
        assertEquals("密码修改成功", submit(screen, "dave123", "dave456", "dave456"));
        assertTrue(screen.isFinishing());
        assertTrue(chooser.isFinishing());

        // tryLogin returns a Throwable when login fails and the User when it succeeds.
        assertTrue(Backend.tryLogin("dave", "dave123") instanceof Throwable);
        assertTrue(Backend.tryLogin("dave", "dave456") instanceof User);
    }

    @Test
    public void payPasswordChoiceOpensTheResetScreenForThePayPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.login("bob", "bob123");
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.setting_user_rl).performClick();
        chooser = Robolectric.buildActivity(ChoosePassActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chooser.findViewById(R.id.text_pay_pass).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        // The pay-password choice passes pass_type 2 to the same screen.
        assertEquals(2, next.getExtras().getInt("pass_type"));
    }
}
