package com.fendatia.features.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.SettingsMoreActivity;
import com.fendatia.app.manager.User;
import com.fendatia.app.ledger.CoinActivity;
import com.fendatia.app.ledger.RevenueActivity;
import com.fendatia.app.member.FriendsActivity;
import com.fendatia.app.member.MyMessageActivity;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.cover.CoverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The mine tab (MineFragment) as alice sees it: profile and points, the points account,
 * the revenue, follows and messages rows, bulletin and about pages, customer
 * service and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** Activities built by the tests of these classes, destroyed after each test. */
    public static final List<ActivityController<?>> BUILT = new ArrayList<>();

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
        destroyBuilt();
    }

    /** Lets the replies still on their way reach the screens while those are still there, then destroys them. */
    public static void destroyBuilt() {
        try {
            Backend.awaitReplies();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            destroy(BUILT.get(i));
        }
        BUILT.clear();
    }

    /** Pauses and stops a screen as far as it is still resumed or started, then destroys it. */
    public static void destroy(ActivityController<?> c) {
        if (is(c, "mResumed")) {
            c.pause();
        }
        (is(c, "mStopped") ? c : c.stop()).destroy();
    }

    private static boolean is(ActivityController<?> c, String state) {
        return ReflectionHelpers.<Boolean>getField(c.get(), state);
    }

    /** Builds an activity from an intent the app started, as the host would, over the last one built. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return buildOver(BUILT, cls, intent).get();
    }

    /**
     * Builds an activity over the last screen of the list, which is paused and stopped as on a
     * device (unless it is already), and adds it to the list.
     */
    public static <T extends Activity> ActivityController<T> buildOver(List<ActivityController<?>> screens, Class<T> cls, Intent intent) {
        ActivityController<?> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null && is(below, "mResumed")) {
            below.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !is(below, "mStopped")) {
            below.stop();
        }
        screens.add(c);
        return c;
    }

    /** Starts the app, logs alice in, opens the main screen and taps the mine tab; waits for the balance. */
    public static MainActivity mineTab() throws Exception {
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class).setup();
        BUILT.add(cover);
        Backend.await(() -> Shadows.shadowOf(cover.get()).getNextStartedActivity() != null || cover.get().isFinishing());
        Backend.login("alice", "alice123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        BUILT.add(c);
        MainActivity main = c.get();
        main.findViewById(R.id.rl_mine).performClick();
        Backend.await(() -> ((TextView) mine(main).getView().findViewById(R.id.hmt_text)).getText().toString().contains(
                Backend.SERVER.balance("alice", "HMT").toPlainString()));
        return main;
    }

    public static MineFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** Taps a view and returns the intent of the screen it started. */
    public static Intent open(Activity from, View v) {
        Shadows.shadowOf(from).clearNextStartedActivities();
        v.performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Taps a row of the mine tab (looked up in its own view: other tabs reuse some ids). */
    public static Intent open(MainActivity main, int id) {
        return open(main, mine(main).getView().findViewById(id));
    }

    @Test
    public void profileShowsNameAvatarAndBalance() throws Exception {
        MainActivity main = mineTab();
        assertEquals("alice", ((TextView) mine(main).getView().findViewById(R.id.text_account_name)).getText().toString());
        String balance = ((TextView) mine(main).getView().findViewById(R.id.hmt_text)).getText().toString();
        assertTrue(balance, balance.contains(Backend.SERVER.balance("alice", "HMT").toPlainString()));
        ImageView avatar = mine(main).getView().findViewById(R.id.img_head);
        // The loaded picture, not the user_icon placeholder (a bitmap too).
        Backend.await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_icon);

        // dave has no points account (and the password test may have changed his password).
        if (!(Backend.tryLogin("dave", "dave123") instanceof User)) {
            Backend.login("dave", "dave456");
        }
        main.findViewById(R.id.rl_home).performClick();
        main.findViewById(R.id.rl_mine).performClick();
        Backend.await(() -> "积分:0.0".equals(((TextView) mine(main).getView().findViewById(R.id.hmt_text)).getText().toString()));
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
        assertTrue(page(about).startsWith(about.getStringExtra("web_url")));
    }

    @Test
    public void callServiceDialsTheNumberAfterConfirming() throws Exception {
        MainActivity main = mineTab();
        Shadows.shadowOf(main).clearNextStartedActivities();
        mine(main).getView().findViewById(R.id.call_user_rl).performClick();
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

    /** Builds the web screen from an intent the app started; returns the address its WebView loads. */
    public static String page(Intent intent) {
        InteractiveWebActivity web = build(InteractiveWebActivity.class, intent);
        assertFalse(web.isFinishing());
        return Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Scrolls a list to its last row as a user would, which asks its listener for the next page. */
    public static void scrollToEnd(RecyclerView list) throws Exception {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 3000);
    }

    public static Button button(View v, String text) {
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
