/*
 * Runs real-name step two for a user registered inside the test. Step one is submitted on
 * AuthActivity, then one generated PNG is picked for both ID sides through the photo picker and
 * sent with the upload button. The test checks the server's real-name status before ("40") and
 * after ("10"). It also checks that uploading with only the front side is refused by a toast, and
 * that "next" on the waiting result finishes all three screens. Native graphics mode makes Bitmap
 * creation and PNG compression run on real graphics code.
 */
package com.fendatia.app.activity.main.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name step 2 for a newly registered user: after AuthActivity, both ID photos are picked and
 * sent with reqUserRealName2 ("01" then "02"); the stand-in moves the status 40 -> 30 -> 10 and
 * the waiting result is shown, whose "next" closes the whole flow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPhotoActivityTest {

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

    /** Taps one of the ID pictures, picks the file in the (stand-in) photo picker and hands its answer back. */
    private static void pick(UploadPhotoActivity upload, int viewId, File photo) {
        upload.findViewById(viewId).performClick();
        // The click's start-for-result is kept because its intent is the request key the picker's
        // answer must be delivered under.
        ShadowActivity.IntentForResult toPicker = shadowOf(upload).getNextStartedActivityForResult();
        BGAPhotoPickerActivity picker = AuthActivityTest.open(BGAPhotoPickerActivity.class, toPicker.intent);
        // The picker itself asks for a picture for result; the test answers that request with the
        // file's URI as the gallery would.
        ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's own result code and intent are replayed on the upload screen as the system
        // would deliver them.
        shadowOf(upload).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Clears the picker and gallery starts so the later wait for a started activity sees only
        // the result screen.
        shadowOf(upload).clearNextStartedActivities();
    }

    @Test
    public void newUserUploadsBothIdPhotosAndSeesTheWaitingResult() throws Exception {
        MainActivity main = AuthActivityTest.startLoggedOut();
        String user = AuthActivityTest.register();
        AuthActivity auth = AuthActivityTest.open(AuthActivity.class, AuthActivityTest.tapPersonalInfo(main));
        AuthActivityTest.submit(auth, "张三", "110101199003071235", true);
        UploadPhotoActivity upload = AuthActivityTest.open(UploadPhotoActivity.class, shadowOf(auth).getNextStartedActivity());
        // After step one alone the status is "40".
        assertEquals("40", Backend.SERVER.realStatus(user));

        // One 64x40 picture serves both sides; the quality 100 is ignored for PNG, which is
        // lossless.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(upload, R.id.img_id_front, photo);
        // With only the front picked, the upload is refused with a toast and the flow stays here.
        upload.findViewById(R.id.button_upload).performClick();
        assertEquals("请选择身份证国徽面照片", ShadowToast.getTextOfLatestToast());
        pick(upload, R.id.img_id_back, photo);
        upload.findViewById(R.id.button_upload).performClick();

        // The upload finishes asynchronously; peekNextStartedActivity does not consume the start,
        // so getNextStartedActivity below still returns it.
        Backend.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertEquals("10", Backend.SERVER.realStatus(user));
        Intent toResult = shadowOf(upload).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), toResult.getComponent().getClassName());
        AuthResultActivity result = AuthActivityTest.open(AuthResultActivity.class, toResult);
        assertEquals(R.drawable.auth_waiting, shadowOf(((ImageView) result.findViewById(R.id.img_auth_result)).getDrawable()).getCreatedFromResId());
        assertEquals("资料审核中", ((TextView) result.findViewById(R.id.text_auth_name)).getText().toString());

        result.findViewById(R.id.button_next).performClick();
        // A single click on the waiting result's "next" must finish result, upload and auth
        // together.
        assertTrue(result.isFinishing() && upload.isFinishing() && auth.isFinishing());
    }
}
