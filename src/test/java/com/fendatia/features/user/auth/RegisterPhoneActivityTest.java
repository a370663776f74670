package com.fendatia.features.user.auth;

import android.os.Looper;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RegisterPhoneActivity's SMS code (J57); no screen opens it, so the test builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    @Test
    public void smsButtonGetsItsLabelBackAfterAPauseDuringTheCountdown() throws Exception {
        ActivityController<RegisterPhoneActivity> controller = Robolectric.buildActivity(RegisterPhoneActivity.class).setup();
        TextView getCode = controller.get().findViewById(R.id.text_get_sms_code);
        String label = getCode.getText().toString();
        String mobile = RegisterActivityTest.newUser()[1];

        ((TextView) controller.get().findViewById(R.id.edit_phone_number)).setText(mobile);
        getCode.performClick();
        Backend.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertNotNull(Backend.SERVER.lastSmsCode(mobile));

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(label, getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        controller.pause().stop().destroy();
    }
}
