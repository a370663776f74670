/*
 * Drives alice's transfer screen the way a user reaches it: mine tab, points screen, transfer
 * icon, then typing a receiver and an amount and tapping send. Each test reads balances from
 * Backend.SERVER before and after, so it checks both what the screen shows and what the server
 * recorded. JUnit runs the class-level root() before each test's setUpHost, and every activity
 * built through MineTabTest is destroyed after each test. The scan test feeds the scanner's result
 * back into the stopped transfer screen by hand, driving its lifecycle through the controller
 * MineTabTest kept.
 */
package com.fendatia.app.ledger;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.InviteCodeScanActivity;
import com.fendatia.app.activity.settings.InviteCodeScanActivityTest;
import com.fendatia.app.activity.settings.UserCardActivity;
import com.fendatia.features.mine.MineTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending points from alice's account to another user named by user name, and what the
 * screen refuses. The receiver is carol: the app takes user names of 4 to 19 characters only, so
 * "bob" cannot be typed in (the last case below).
 */
@RunWith(RobolectricTestRunner.class)
public class CoinTransferActivityTest {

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
        MineTabTest.destroyBuilt();
    }

    /** Alice's transfer screen: mine tab, points row, transfer icon. */
    private static CoinTransferActivity transferScreen() throws Exception {
        // Going through the points screen means the transfer intent carries the account extra that
        // screen puts there, as CoinActivityTest checks.
        CoinActivity coin = CoinActivityTest.coin();
        Intent intent = MineTabTest.open(coin, coin.findViewById(R.id.icon_transfer));
        return MineTabTest.build(CoinTransferActivity.class, intent);
    }

    /** Types the receiver and the amount and taps the send button. */
    private static void send(CoinTransferActivity screen, String to, String amount) {
        ((EditText) screen.findViewById(R.id.edit_phone_number)).setText(to);
        ((EditText) screen.findViewById(R.id.edit_input_amount)).setText(amount);
        // The send button's id is btn_register; the click runs the screen's own checks and, if
        // they pass, the transfer request, with whatever the two fields hold.
        screen.findViewById(R.id.btn_register).performClick();
    }

    private static String available(CoinTransferActivity screen) {
        // The label is compared as a whole string below, so the number inside must match
        // BigDecimal.toPlainString exactly.
        return ((TextView) screen.findViewById(R.id.tv_available_amount)).getText().toString();
    }

    @Test
    public void sendsPointsAfterARefusedTryAndShowsTheNewBalance() throws Exception {
        BigDecimal alice = Backend.SERVER.balance("alice", "HMT");
        BigDecimal carol = Backend.SERVER.balance("carol", "HMT");
        CoinTransferActivity screen = transferScreen();
        // The label is built from alice's server balance, so the screen must show the server's
        // figure, not a cached or rounded one.
        assertEquals("可转出数量 " + alice.toPlainString() + " 个", available(screen));

        send(screen, "alice", "7");                        // the stand-in refuses a transfer to oneself
        // The refusal needs a server round trip, so the toast is awaited rather than read at once.
        Backend.await(() -> "不能转账给自己".equals(ShadowToast.getTextOfLatestToast()));
        send(screen, "carol", "7");                        // and the next transfer is not blocked by it
        // With a balance of 100, left is 93 and the label must reach 93 once the transfer's reply
        // arrives.
        BigDecimal left = alice.subtract(new BigDecimal(7));
        Backend.await(() -> available(screen).equals("可转出数量 " + left.toPlainString() + " 个"));
        // compareTo is used because BigDecimal.equals also compares scale, so 93 and 93.00 would
        // differ.
        assertEquals(0, left.compareTo(Backend.SERVER.balance("alice", "HMT")));
        assertEquals(0, carol.add(new BigDecimal(7)).compareTo(Backend.SERVER.balance("carol", "HMT")));
    }

    @Test
    public void refusesAnAmountOverTheBalanceAnUnknownUserAndAShortName() throws Exception {
        BigDecimal alice = Backend.SERVER.balance("alice", "HMT");
        CoinTransferActivity screen = transferScreen();

        // One more than the whole balance; the toast is read right after the click, so this
        // refusal happens on the screen without waiting for a server.
        send(screen, "carol", alice.add(BigDecimal.ONE).toPlainString());
        assertEquals(screen.getString(R.string.amount_is_over), ShadowToast.getTextOfLatestToast());

        // A name of valid length that the server does not know is refused only after a lookup,
        // hence the await below.
        send(screen, "nobody99", "1");
        String unknown = String.format(screen.getString(R.string.error_find_user_input_again), "nobody99");
        Backend.await(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        // After an unknown name the recipient field is emptied so the user can type again.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_phone_number)).getText().toString());

        send(screen, "bob", "1");
        // The three-letter name fails the length check before any request, so the toast is there
        // at once.
        assertEquals(screen.getString(R.string.please_input_validate_username), ShadowToast.getTextOfLatestToast());
        // None of the three refused tries moved any points.
        assertEquals(0, alice.compareTo(Backend.SERVER.balance("alice", "HMT")));
    }

    /**
     * Carol's code, scanned from the transfer screen, puts carol in the recipient field while
     * the main, points and transfer screens are stopped under the scanner and the user card.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedRecipientComesBackToTheStoppedTransferScreen() throws Exception {
        AppManager.initSpace(RuntimeEnvironment.getApplication());
        // Carol's invite link is what the generated QR picture will carry.
        String link = Backend.login("carol", "carol123").getInviteLink();
        CoinTransferActivity screen = transferScreen();
        // The last controller MineTabTest built belongs to the transfer screen; it is kept to
        // restart and resume that screen later.
        ActivityController<?> transfer = MineTabTest.BUILT.get(MineTabTest.BUILT.size() - 1);
        screen.findViewById(R.id.img_sacn).performClick();
        // The scanner is started for a result; keeping this request lets its result come back with
        // the same intent.
        ShadowActivity.IntentForResult scanStart = shadowOf(screen).getNextStartedActivityForResult();

        InviteCodeScanActivity scan = MineTabTest.build(InviteCodeScanActivity.class, scanStart.intent);
        // A generated QR picture of the link is picked, so no camera is needed.
        InviteCodeScanActivityTest.pickPicture(scan, InviteCodeScanActivityTest.qrPicture(link));
        UserCardActivity card = MineTabTest.build(UserCardActivity.class, InviteCodeScanActivityTest.awaitUserCard(scan));
        TextView name = card.findViewById(R.id.text_account_name);
        // The card fills in the name only after the server answers.
        Backend.await(() -> "carol".equals(name.getText().toString()));
        card.findViewById(R.id.btn_ok).performClick();

        // Android hands a result to a stopped activity after it restarts and before it resumes, so
        // restart, receiveResult and resume run in that order.
        transfer.restart();
        shadowOf(screen).receiveResult(scanStart.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        transfer.resume();
        assertEquals("carol", ((EditText) screen.findViewById(R.id.edit_phone_number)).getText().toString());
    }
}
