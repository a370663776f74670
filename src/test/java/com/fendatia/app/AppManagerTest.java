/*
 * Each test resets the host first and destroys its screens afterwards, so screens and replies from
 * one test do not reach the next. The helpers in AuthActivityTest drive the Mine tab and the
 * real-name form. The single test follows one new user from status 50 to 40, then a user who is
 * already verified and gets status 00.
 */
package com.fendatia.app;

import android.content.Intent;

import com.fendatia.app.activity.main.auth.AuthActivity;
import com.fendatia.app.activity.main.auth.AuthActivityTest;
import com.fendatia.app.activity.main.auth.AuthResultActivity;
import com.fendatia.app.activity.main.auth.UploadPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppManager.tryUserProfile (Mine "personal info"): refreshes the user with reqUserInfo and opens
 * the screen for the real-name status; an already verified user goes straight to the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @BeforeClass
    public static void backend() {
        // Reading SERVER starts the backend and sets the root property before any test loads the
        // app's configuration.
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        // Waits for earlier replies and clears the event bus, as a new process would have it.
        Backend.setUpHost();
    }

    @After
    public void tearDown() {
        // Destroys every screen this test opened, so that none is still tracked in the next test.
        AuthActivityTest.closeAll();
    }

    /**
     * Returns only the class name of the screen opened, for comparison with the expected activity.
     */
    private static String opened(MainActivity main) throws Exception {
        return AuthActivityTest.tapPersonalInfo(main).getComponent().getClassName();
    }

    @Test
    public void tryUserProfileOpensTheStepForTheRealNameStatus() throws Exception {
        MainActivity main = AuthActivityTest.startLoggedOut();
        String user = AuthActivityTest.register();
        Intent first = AuthActivityTest.tapPersonalInfo(main);
        // A user who has just registered has no real-name data yet.
        assertEquals(AuthActivity.class.getName(), first.getComponent().getClassName());   // "50": no data yet

        AuthActivity auth = AuthActivityTest.open(AuthActivity.class, first);
        // Submitting with a picked date moves the user's status on the server to 40.
        AuthActivityTest.submit(auth, "李四", "110101199003071236", true);
        assertEquals("40", Backend.SERVER.realStatus(user));
        assertEquals(UploadPhotoActivity.class.getName(), opened(main));         // "40": photos missing

        // Starting a new MainActivity and signing out makes the next log-in fetch the user afresh.
        main = AuthActivityTest.startLoggedOut();
        Backend.login("bob", "bob123");
        assertEquals(AuthResultActivity.class.getName(), opened(main));          // "00" after reqUserInfo
        // Main is already on the Mine tab, and the cached status 00 opens the result screen
        // without a request, so no await is needed before reading the intent.
        main.findViewById(R.id.info_user_rl).performClick();                      // "00" cached: opens at once
        assertEquals(AuthResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
