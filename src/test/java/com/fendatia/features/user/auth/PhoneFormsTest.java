/*
 * Checks that the SMS button on both phone forms, RegisterPhoneActivity and FindPassPhoneActivity,
 * gets its original label back after a pause during the countdown. Each test passes its activity
 * class to one shared helper. The helper builds the form with Robolectric, enters a new user's
 * number and taps the button. It waits for the countdown text, checks that the server has an SMS
 * code for that number, and then hands the pause check to RegisterActivityTest. Backend.setUpHost
 * runs before every test.
 */
package com.fendatia.features.user.auth;

import android.app.Activity;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;

/**
 * The SMS code of the phone forms, RegisterPhoneActivity and FindPassPhoneActivity;
 * no screen opens them, so the tests build them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFormsTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    @Test
    public void registerSmsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown() throws Exception {
        smsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown(RegisterPhoneActivity.class);
    }

    @Test
    public void findPassSmsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown() throws Exception {
        smsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown(FindPassPhoneActivity.class);
    }

    private static void smsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown(Class<? extends Activity> form) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(form).setup();
        TextView getCode = controller.get().findViewById(R.id.text_get_sms_code);
        // The label is read before the click because the countdown replaces it with resend text.
        String label = getCode.getText().toString();
        String mobile = RegisterActivityTest.newUser()[1];

        ((TextView) controller.get().findViewById(R.id.edit_phone_number)).setText(mobile);
        getCode.performClick();
        // The server is asked for the code only after the button shows its countdown suffix, which
        // appears once the click has been handled.
        Backend.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertNotNull(Backend.SERVER.lastSmsCode(mobile));

        RegisterActivityTest.pauseUntilCountdownEnds(controller, getCode, label);
        // The activity goes through pause, stop and destroy in order, so the test leaves no live
        // activity behind.
        controller.pause().stop().destroy();
    }
}
