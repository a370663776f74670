/*
 * Drives the app's real-name form through the UI under Robolectric against the test backend. The
 * static helpers here are also used by AppManagerTest: they open screens and keep track of them
 * for closing, sign out, register a user, tap "personal info", and fill and submit the form. Each
 * submit waits for the toast that the submit ends with. One test follows the successful path to
 * photo upload and checks the server status. The other walks through the local checks and a
 * rejection by the server, and checks that the user stays on the form.
 */
package com.fendatia.app.activity.main.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.features.user.auth.RegisterActivityTest;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import net.ixkit.octopus.core.RetrofitMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name step 1 for a newly registered user: Mine "personal info" -> AppManager.tryUserProfile
 * (reqUserInfo, status 50) -> AuthActivity -> reqUserInfoUpdate -> UploadPhotoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @BeforeClass
    public static void backend() {
        // Touching SERVER starts the backend before the app reads its root address.
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        // Waits for earlier replies, resets the main queue and clears event bus state, so each
        // test starts as a new process would.
        Backend.setUpHost();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Static and shared by every test class that calls these helpers; closeAll empties it after
     * each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds a screen from a started intent as the host would; it is closed again after the test. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume before the screen is returned.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Closes the screens a test opened, so that ActivityUtils tracks none of them in the next test. */
    public static void closeAll() {
        // Destroys the newest screen first, the reverse of the order they were opened in.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        screens.clear();
    }

    /** Starts MainActivity and signs out whoever is signed in, through the app's own logout. */
    public static MainActivity startLoggedOut() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Signs out only when a user is active; the wait lets the logout request finish before the
        // next step starts a log-in or registration.
        if (UserManager.getActiveUser() != null) {
            AppManager.logout();
            OkHttpClient client = (OkHttpClient) RetrofitMaster.getInstance().getRetrofit().callFactory();
            Backend.await(() -> client.dispatcher().runningCallsCount() == 0);
        }
        return main;
    }

    /** Registers a new user (SMS code from the stand-in, then UserManager.register); returns the user name. */
    public static String register() throws Exception {
        // registerNewUser returns an array whose first element is the new user name.
        return RegisterActivityTest.registerNewUser("pass123")[0];
    }

    /** Taps "personal info" on the Mine tab and returns the screen it opens. */
    public static Intent tapPersonalInfo(MainActivity main) throws Exception {
        // Switches to the Mine tab before tapping the "personal info" row.
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.info_user_rl).performClick();
        // peek leaves the intent in place, so the get that follows returns the same intent and
        // takes it off the list.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Fills the form, picks the validity with the date picker and taps next; returns the toast. */
    public static String submit(AuthActivity auth, String name, String idNo, boolean pickDate) throws Exception {
        ((EditText) auth.findViewById(R.id.edit_name)).setText(name);
        ((EditText) auth.findViewById(R.id.edit_card_num)).setText(idNo);
        ((EditText) auth.findViewById(R.id.edit_email)).setText("rn@example.com");
        if (pickDate) {
            // The date field opens its picker on touch-down, not on click, so a single ACTION_DOWN
            // event is dispatched at 0,0.
            auth.findViewById(R.id.edit_choose_success_date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Dialog picker = ShadowDialog.getLatestDialog();
            // Confirms the picker's preset date by finding the button labelled with the platform's
            // OK text.
            button(picker.getWindow().getDecorView(), auth.getString(android.R.string.ok)).performClick();
        }
        // Resetting first makes the wait below match only the toast from this submit.
        ShadowToast.reset();
        auth.findViewById(R.id.button_next).performClick();
        // Each outcome checked here shows a toast; when none appears, await fails after 15 s.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Button button(View v, String text) {
        // Depth-first search that returns the first matching button, or null when no view matches.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void newUserSubmitsRealNameDataAndIsSentToPhotoUpload() throws Exception {
        MainActivity main = startLoggedOut();
        String user = register();
        Intent opened = tapPersonalInfo(main);
        assertEquals(AuthActivity.class.getName(), opened.getComponent().getClassName());
        AuthActivity auth = open(AuthActivity.class, opened);

        assertEquals("资料提交成功，请上传证件照片", submit(auth, "张三", "11010119900307123X", true));
        // The date field shows the picked validity in this fixed form.
        assertEquals("202301", ((TextView) auth.findViewById(R.id.edit_choose_success_date)).getText().toString());
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("40", Backend.SERVER.realStatus(user));
    }

    @Test
    public void refusesMissingFieldsAndAnIdNumberTheServerRejects() throws Exception {
        MainActivity main = startLoggedOut();
        String user = register();
        AuthActivity auth = open(AuthActivity.class, tapPersonalInfo(main));

        // Each submit changes one input from a valid form, so each expected toast comes from one
        // check.
        assertEquals("请输入真实姓名", submit(auth, "", "11010119900307123X", false));
        // No date has been picked yet, so the validity check refuses the form even though name and
        // number are given.
        assertEquals("请选择证件有效期", submit(auth, "张三", "11010119900307123X", false));
        assertEquals("请输入身份证号码", submit(auth, "张三", "", true));
        assertEquals(null, shadowOf(auth).peekNextStartedActivity());
        // The date picked in the previous submit stays in the field, so only the short number is
        // left for the server to reject.
        assertEquals("身份证号码格式不正确", submit(auth, "张三", "1101011990", false));
        // None of the refused submits changed the user's status on the server.
        assertEquals("50", Backend.SERVER.realStatus(user));
        // a refused submit keeps the user on the form
        assertEquals(null, shadowOf(auth).peekNextStartedActivity());
    }
}
