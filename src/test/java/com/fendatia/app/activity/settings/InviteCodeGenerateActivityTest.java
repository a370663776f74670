/*
 * Logs in from a main screen, opens the invite screen from the mine tab and checks the link and
 * account name it shows. It then saves the QR bitmap on that screen as a PNG and feeds it to the
 * invite scanner. The link the scanner hands to the user card must equal the shown one. Screens
 * are built with MineTabTest.buildOver into the built list and destroyed newest first.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.features.mine.MineTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invite a friend from the mine tab: the QR code shown is read back by the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteCodeGenerateActivityTest {

    /**
     * Every controller built in the current test, in build order; tearDown walks it backwards.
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
        for (int i = built.size() - 1; i >= 0; i--) {
            MineTabTest.destroy(built.get(i));
        }
    }

    /**
     * MineTabTest.buildOver records the controller in built and the activity is returned.
     */
    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        return MineTabTest.buildOver(built, type, intent).get();
    }

    @Test
    public void shownCodeIsReadBackByTheScanner() throws Exception {
        MainActivity main = build(MainActivity.class, new Intent());
        // Login happens after main is built, so main starts without the session.
        Backend.login("alice", "alice123");
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.invite_friend_rl).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteCodeGenerateActivity.class.getName(), intent.getComponent().getClassName());

        InviteCodeGenerateActivity invite = build(InviteCodeGenerateActivity.class, intent);
        String link = ((TextView) invite.findViewById(R.id.text_invite_link)).getText().toString();
        // The link is the assertion message; it must start with the server root and contain
        // "code=".
        assertTrue(link, link.startsWith(Backend.SERVER.root()) && link.contains("code="));
        assertEquals("alice", ((TextView) invite.findViewById(R.id.text_account_name)).getText().toString());

        // The cast assumes the QR view holds a BitmapDrawable; native graphics keep its pixels
        // real for decoding.
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) invite.findViewById(R.id.img_invite_qr)).getDrawable();
        InviteCodeScanActivity scan = build(InviteCodeScanActivity.class, new Intent());
        InviteCodeScanActivityTest.pickPicture(scan, InviteCodeScanActivityTest.savePng(qr.getBitmap()));
        // Round trip: the link the scanner decodes from the shown picture must equal the text on
        // screen.
        assertEquals(link, InviteCodeScanActivityTest.awaitUserCard(scan).getStringExtra("link"));
    }
}
