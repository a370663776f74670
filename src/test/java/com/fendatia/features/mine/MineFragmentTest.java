package com.fendatia.features.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.SettingsMoreActivity;
import com.fendatia.app.ledger.CoinActivity;
import com.fendatia.app.ledger.RevenueActivity;
import com.fendatia.app.member.FriendsActivity;
import com.fendatia.app.member.MyMessageActivity;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.cover.CoverActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The mine tab as alice sees it: profile and points (J18), the points account (J19), the revenue,
 * follows and messages rows (J20-J22), bulletin and about pages (J24/J25), customer service (J26)
 * and settings (J28).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() {
        Backend.installProviders();
    }

    /** Starts the app, logs alice in, opens the main screen and taps the mine tab; waits for the balance. */
    static MainActivity mineTab() throws Exception {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        Backend.await(() -> Shadows.shadowOf(cover).getNextStartedActivity() != null || cover.isFinishing());
        Backend.login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_mine).performClick();
        Backend.await(() -> ((TextView) main.findViewById(R.id.hmt_text)).getText().toString().contains(
                Backend.SERVER.balance("alice", "HMT").toPlainString()));
        return main;
    }

    /** Taps a row and returns the intent of the screen it started. */
    private static Intent open(Activity main, int id) {
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(id).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started by " + main.getResources().getResourceEntryName(id), next);
        return next;
    }

    @Test
    public void profileShowsNameAvatarAndBalance() throws Exception {
        MainActivity main = mineTab();
        assertEquals("alice", ((TextView) main.findViewById(R.id.text_account_name)).getText().toString());
        String balance = ((TextView) main.findViewById(R.id.hmt_text)).getText().toString();
        assertTrue(balance, balance.contains(Backend.SERVER.balance("alice", "HMT").toPlainString()));
        ImageView avatar = main.findViewById(R.id.img_head);
        Backend.await(() -> false, 4000);
        final Object[] r = new Object[1];
        new Thread(() -> { try { r[0] = com.squareup.picasso.Picasso.get().load(com.dalretia.service.AssetService.getAvatarUrl("media/avatars/alice.png")).get(); } catch (Throwable t) { r[0] = t; t.printStackTrace(System.out);} }).start();
        Backend.await(() -> r[0] != null);
        System.out.println("DBG get " + r[0] + " " + com.dalretia.service.AssetService.getAvatarUrl("media/avatars/alice.png"));
        System.out.println("DBG avatar " + avatar.getDrawable() + " url " + com.fendatia.app.manager.UserManager.getActiveUser().getJsonData().pickString("avatars[0].url"));
        Backend.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pointsRowOpensCoinActivityWithTheAccount() throws Exception {
        MainActivity main = mineTab();
        Intent next = open(main, R.id.hmt_text);
        assertEquals(CoinActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("account").contains("101"));
    }

    @Test
    public void revenueFollowsAndMessagesRowsOpenTheirScreens() throws Exception {
        MainActivity main = mineTab();
        assertEquals(RevenueActivity.class.getName(), open(main, R.id.mine_revenue_rl).getComponent().getClassName());
        assertEquals(FriendsActivity.class.getName(), open(main, R.id.mine_follows_rl).getComponent().getClassName());
        assertEquals(MyMessageActivity.class.getName(), open(main, R.id.mine_message_rl).getComponent().getClassName());
    }

    @Test
    public void bulletinAndAboutOpenTheirPages() throws Exception {
        MainActivity main = mineTab();
        Intent bulletin = open(main, R.id.bulletin);
        assertEquals(InteractiveWebActivity.class.getName(), bulletin.getComponent().getClassName());
        assertTrue(bulletin.getStringExtra("web_url").endsWith("api/portal/?page=bulletin"));
        Intent about = open(main, R.id.about_us_rl);
        assertTrue(about.getStringExtra("web_url").endsWith("api/portal/?page=about"));
        Activity page = Robolectric.buildActivity(InteractiveWebActivity.class, about).setup().get();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void callServiceDialsTheNumberAfterConfirming() throws Exception {
        MainActivity main = mineTab();
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.call_user_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), main.getString(R.string.sure_text)).performClick();
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    @Test
    public void settingsRowOpensSettings() throws Exception {
        MainActivity main = mineTab();
        assertEquals(SettingsMoreActivity.class.getName(), open(main, R.id.more_user_rl).getComponent().getClassName());
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
