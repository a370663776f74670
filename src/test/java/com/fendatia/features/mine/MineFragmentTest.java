/*
 * Runs a full sign-out and sign-in round trip. A freshly registered user opens the mine tab,
 * confirms sign-out in a dialog and is sent back to the threads tab. The user then logs in again
 * through LoginActivity with the same name and password. Every controller the test builds goes
 * into built, and tearDown destroys them in reverse order, so the newest screen closes first.
 */
package com.fendatia.features.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;
import com.fendatia.features.thread.ThreadListFragment;
import com.fendatia.features.user.auth.LoginActivity;
import com.fendatia.features.user.auth.RegisterActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging out from the mine tab, then back in with the same password.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Controllers in the order they were built; each test starts with an empty list.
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
        // Walking backwards closes the screen on top before the one under it.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
    }

    /** Whether the tab's fragment of that type is the one on show. */
    private static boolean shows(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return !f.isHidden();
            }
        }
        // No fragment of that type counts as not shown, so a wait built on this keeps polling
        // instead of failing.
        return false;
    }

    @Test
    public void signOutGoesHomeAndTheSamePasswordLogsInAgain() throws Exception {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        built.add(mainCtl);
        MainActivity main = mainCtl.get();
        // The first element of the returned array is the new user's name; the wait below expects
        // the mine tab itself to appear, so registering leaves this user logged in.
        String name = RegisterActivityTest.registerNewUser("secret66")[0];
        main.findViewById(R.id.rl_mine).performClick();
        Backend.await(() -> shows(main, MineFragment.class));

        main.findViewById(R.id.btn_sign_out).performClick();
        // Confirms the sign-out dialog by pressing the button labelled with the app's confirm
        // string.
        RegisterActivityTest.clickDialogButton(main.getString(R.string.sure_text));
        assertNull(UserManager.getActiveUser());
        // The tab switch after sign-out is waited for, because it may be applied after the click
        // returns.
        Backend.await(() -> shows(main, ThreadListFragment.class) && !shows(main, MineFragment.class));

        // Now logged out, so tapping mine starts LoginActivity instead of switching tabs.
        main.findViewById(R.id.rl_mine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> loginCtl = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        built.add(loginCtl);
        LoginActivity login = loginCtl.get();
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.edit_user_pass)).setText("secret66");
        login.findViewById(R.id.button_login).performClick();
        // Login finishes its activity once the reply arrives, so polling isFinishing waits for
        // that round trip.
        Backend.await(login::isFinishing);
        assertEquals(name, UserManager.getActiveUser().username);
        // By the time login is done, the dialog shown most recently must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
