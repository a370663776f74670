/*
 * Opens the real-name result screen twice through Robolectric, each time from a freshly started
 * logged-out main screen and the Mine "personal info" row. The first pass uses an account whose
 * check passed and the second one whose check failed. Each pass checks the picture, the texts and
 * what the "next" button does. setUp prepares the backend host before each test, and tearDown
 * hands every opened screen to AuthActivityTest.closeAll.
 */
package com.fendatia.app.activity.main.auth;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen as Mine "personal info" opens it for a verified user (bob, "00") and for one
 * whose check failed (carol, "20"), and where its "next" leads.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthResultActivityTest {

    /**
     * Backend.SERVER.root() is called once before any test only for its effect; the returned value
     * is thrown away here.
     */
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
        AuthActivityTest.closeAll();
    }

    /**
     * The cast assumes the id names a TextView; any other view type fails with ClassCastException
     * instead of a failed assertion.
     */
    private static String text(AuthResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the ImageView's drawable was inflated from through its Robolectric
     * shadow, so the asserts compare against R.drawable constants rather than pixels.
     */
    private static int image(AuthResultActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.img_auth_result)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsSuccessOrFailureAndNextFollowsIt() throws Exception {
        MainActivity main = AuthActivityTest.startLoggedOut();
        Backend.login("bob", "bob123");
        Intent opened = AuthActivityTest.tapPersonalInfo(main);
        assertEquals(AuthResultActivity.class.getName(), opened.getComponent().getClassName());
        AuthResultActivity success = AuthActivityTest.open(AuthResultActivity.class, opened);
        assertEquals(R.drawable.success, image(success));
        assertEquals("认证成功", text(success, R.id.text_auth_status));
        assertEquals("王小波", text(success, R.id.text_auth_name));
        assertEquals("110101199003071234", text(success, R.id.text_auth_card_num));
        assertEquals("完成", text(success, R.id.button_next));
        // On success "next" only finishes this screen; no following start is checked.
        success.findViewById(R.id.button_next).performClick();
        assertTrue(success.isFinishing());

        // A second logged-out main screen is started so the tap below runs under the failing
        // account's session, not the first one's.
        main = AuthActivityTest.startLoggedOut();
        Backend.login("carol", "carol123");
        AuthResultActivity failed = AuthActivityTest.open(AuthResultActivity.class, AuthActivityTest.tapPersonalInfo(main));
        assertEquals(R.drawable.auth_fail, image(failed));
        // On failure the status line is hidden, and the name and card-number views carry the two
        // failure messages instead.
        assertEquals(View.GONE, failed.findViewById(R.id.text_auth_status).getVisibility());
        assertEquals("证件照片不清晰，请重新上传", text(failed, R.id.text_auth_name));
        assertEquals("认证失败，请重新上传证件照片", text(failed, R.id.text_auth_card_num));
        assertEquals("下一步", text(failed, R.id.button_next));
        failed.findViewById(R.id.button_next).performClick();
        assertTrue(failed.isFinishing());
        // The upload screen's start is read from main's shadow, not from the finished result
        // screen's.
        assertEquals(UploadPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
