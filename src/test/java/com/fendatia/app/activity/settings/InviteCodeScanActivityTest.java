/*
 * Exercises the invite scanner with QR pictures generated by ZXing and fed through the photo
 * picker. The first test walks from main through log-in and registration into the scanner and the
 * user card, then back to registration with the inviter filled in. It registers a new user and
 * checks the inviter's followers list on the server. The second test feeds a QR without an invite
 * link and expects a toast and no start. qrPicture, savePng, pickPicture and awaitUserCard are
 * static so InviteCodeGenerateActivityTest reuses them.
 */
package com.fendatia.app.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.MainActivity;
import com.fendatia.app.manager.UserManager;
import com.fendatia.features.mine.MineTabTest;
import com.fendatia.features.user.auth.LoginActivity;
import com.fendatia.features.user.auth.RegisterActivity;
import com.fendatia.features.user.auth.RegisterActivityTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite scanner reads a QR picture, the user card shows the inviter, and OK hands the inviter
 * back to the registration that asked for it (invite scan, user card).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteCodeScanActivityTest {

    /**
     * Static and never reset, so picture names (qr0.png, qr1.png, ...) stay distinct across tests;
     * it also supplies the last digit of generated user names.
     */
    private static int counter;

    /**
     * Controllers built by the current test, in order, destroyed newest first in tearDown.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
        // Ends any session a previous test left behind, so each test starts logged out.
        if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Backend.awaitReplies runs before the screens are destroyed in reverse build order.
        Backend.awaitReplies();
        for (int i = built.size() - 1; i >= 0; i--) {
            MineTabTest.destroy(built.get(i));
        }
    }

    /** Builds a screen over the last one, which is paused and stopped as on a device. */
    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        return MineTabTest.buildOver(built, type, intent);
    }

    /** A PNG file holding the text as a QR code, as a photo of the inviter's screen would. */
    public static File qrPicture(String text) throws Exception {
        // The matrix is at least 400x400; the loops below use its own width and height.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Each matrix cell becomes one black or white pixel.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return savePng(b);
    }

    static File savePng(Bitmap b) throws Exception {
        // counter++ gives each call a new cache file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + (counter++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Chooses the picture in the scanner: its gallery button opens the photo picker, the picker
     * asks the system gallery, the gallery answers with the file, and the picker's answer goes
     * back to the scanner, which decodes it.
     */
    public static void pickPicture(InviteCodeScanActivity scan, File picture) {
        scan.findViewById(R.id.choose_qrcde_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // The picker must ask the system gallery with ACTION_GET_CONTENT; the test answers that
        // request with the file's URI.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker finishes as soon as it has a file, which is why its result can be read below.
        assertTrue(picker.isFinishing());
        // Drains starts already recorded on the scanner, so awaitUserCard later sees only the user
        // card.
        while (shadowOf(scan).getNextStartedActivity() != null) {
            // the picker and gallery starts, already followed above
        }
        shadowOf(scan).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for the scanner to open the user card; returns the card's intent. */
    public static Intent awaitUserCard(InviteCodeScanActivity scan) throws Exception {
        // A one-element array lets the lambda store the intent that getNextStartedActivity
        // consumes while waiting.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(scan).getNextStartedActivity()) != null);
        assertEquals(UserCardActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void scannedInviterComesBackToRegistrationAndIsRecorded() throws Exception {
        // The app space is initialised before the login that reads the invite link.
        AppManager.initSpace(RuntimeEnvironment.getApplication());
        // The inviter's link is taken while logged in, then the session ends so the mine tab opens
        // log-in.
        String link = Backend.login("alice", "alice123").getInviteLink();
        UserManager.logout(null);
        Backend.awaitReplies();
        // Launcher's main screen, mine tab (logged out), log-in, register: each stopped under the next.
        MainActivity main = build(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.rl_mine).performClick();
        LoginActivity login = build(LoginActivity.class, shadowOf(main).getNextStartedActivity()).get();
        login.findViewById(R.id.text_register_now).performClick();
        ActivityController<RegisterActivity> registerCtl = build(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        RegisterActivity register = registerCtl.get();
        register.findViewById(R.id.img_sacn).performClick();
        // The start-for-result intent is kept to route the scanner's result back to registration.
        ShadowActivity.IntentForResult scanStart = shadowOf(register).getNextStartedActivityForResult();

        InviteCodeScanActivity scan = build(InviteCodeScanActivity.class, scanStart.intent).get();
        pickPicture(scan, qrPicture(link));
        Intent cardIntent = awaitUserCard(scan);
        assertEquals(link, cardIntent.getStringExtra("link"));
        // The scanner finishes itself once it opens the card.
        assertTrue(scan.isFinishing());

        UserCardActivity card = build(UserCardActivity.class, cardIntent).get();
        TextView name = card.findViewById(R.id.text_account_name);
        // The card fills the inviter's name asynchronously, so the test waits for it.
        Backend.await(() -> "alice".equals(name.getText().toString()));
        card.findViewById(R.id.btn_ok).performClick();
        assertTrue(card.isFinishing());

        // Back on the registration, as the host returns to it.
        registerCtl.restart();
        // The result is read from the scanner's shadow because the scanner set it before
        // finishing.
        shadowOf(register).receiveResult(scanStart.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        registerCtl.resume();
        assertEquals("alice", ((TextView) register.findViewById(R.id.edit_inviter)).getText().toString());

        // For example, a time ending in ...1234567890 gives 34567890 after mod 100000000, and
        // counter 3 makes "sc345678903".
        String user = "sc" + (System.currentTimeMillis() % 100000000L) + (counter++ % 10);
        // The digits after "sc" modulo 1000000000, zero-padded to nine, follow "15"; "sc345678903"
        // gives "15345678903".
        String mobile = String.format("15%09d", Long.parseLong(user.substring(2)) % 1000000000L);
        ((TextView) register.findViewById(R.id.edit_user_name)).setText(user);
        ((TextView) register.findViewById(R.id.edit_phone_number)).setText(mobile);
        register.findViewById(R.id.text_get_sms_code).performClick();
        // Waits until the server has recorded an SMS code for this mobile, then types it in.
        Backend.await(() -> Backend.SERVER.lastSmsCode(mobile) != null);
        ((TextView) register.findViewById(R.id.edit_input_sms_code)).setText(Backend.SERVER.lastSmsCode(mobile));
        ((TextView) register.findViewById(R.id.edit_input_email)).setText(user + "@example.com");
        ((TextView) register.findViewById(R.id.edit_new_pass)).setText("secret66");
        ((TextView) register.findViewById(R.id.edit_sure_pass)).setText("secret66");
        register.findViewById(R.id.btn_register).performClick();
        // Registration finishes its screen once it succeeds.
        Backend.await(register::isFinishing);
        assertEquals(user, UserManager.getActiveUser().username);
        RegisterActivityTest.awaitWelcome(register, user);
        // The followers search is read whole (the "\A" delimiter) and must contain the new user
        // name in quotes.
        try (InputStream in = new URL(Backend.SERVER.root() + "api/users/alice/followers/?search=" + user).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"" + user + "\""));
        }
    }

    @Test
    public void pictureWithoutAnInviteLinkIsRefused() throws Exception {
        InviteCodeScanActivity scan = build(InviteCodeScanActivity.class, new Intent()).get();
        pickPicture(scan, qrPicture("hello, no invite here"));
        Backend.await(() -> "无效的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // A refused picture starts nothing and the scanner stays open.
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        assertTrue(!scan.isFinishing());
    }
}
