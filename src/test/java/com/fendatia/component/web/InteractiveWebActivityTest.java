/*
 * Drives the thread web screen opened by tapping rows of the threads tab that
 * ThreadListFragmentTest builds, either logged in or not. The Robolectric WebView only records
 * what it is asked to load, so fetch repeats the last load over HTTP with the recorded headers,
 * and posts counts post blocks in the HTML. The tab field ties the two openRow helpers together:
 * the one taking a user must run first, and later row lookups and reopened pages use the same tab.
 * Like tests undo their like so the server's count ends as it started.
 */
package com.fendatia.component.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.features.thread.ThreadListFragment;
import com.fendatia.features.thread.ThreadListFragmentTest;
import com.fendatia.features.user.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The thread page opened from the threads tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveWebActivityTest {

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
        ThreadListFragmentTest.closeAll();
    }

    /**
     * Set by the first openRow; read afterwards to inspect list rows once the web screen is
     * closed.
     */
    private ThreadListFragment tab;

    /** Opens the thread at row position from the threads tab, as a row tap does. */
    private InteractiveWebActivity openRow(String user, String password, int position) throws Exception {
        // A null user and password open the tab without logging in, which the logged-out tests
        // rely on.
        tab = ThreadListFragmentTest.launch(user, password);
        return openRow(position);
    }

    /** Opens the thread at row position from the threads tab already on show. */
    private InteractiveWebActivity openRow(int position) throws Exception {
        ThreadListFragmentTest.row(tab, position).performClick();
        // The row tap only records the started intent; the test then builds the web screen from
        // it.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        return ThreadListFragmentTest.open(InteractiveWebActivity.class, intent);
    }

    private static ShadowWebView web(InteractiveWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    /** Fetches what the WebView was last asked to load, with the headers it was given, as the host's WebView would. */
    private static String fetch(InteractiveWebActivity page) throws Exception {
        // getLastLoadedUrl includes the reload parameter, so this fetches exactly the page the
        // screen would show.
        HttpURLConnection c = (HttpURLConnection) new URL(web(page).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> h : web(page).getLastAdditionalHttpHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            // Decoded as UTF-8 so the Chinese title and comment text match.
            return out.toString("UTF-8");
        }
    }

    private static int posts(String html) {
        // Limit -1 keeps trailing empty pieces, so pieces minus one is the number of matches even
        // at the very end; two post blocks give three pieces and a count of 2.
        return html.split("class=\"post\"", -1).length - 1;
    }

    private static int icon(InteractiveWebActivity page) {
        // The resource id the drawable was created from lets tests compare the like icon as a
        // plain int.
        return shadowOf(((ImageButton) page.findViewById(R.id.bt_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageLoadsThreadUrlWithIappHeader() throws Exception {
        InteractiveWebActivity page = openRow(null, null, 0);
        String webUrl = page.getIntent().getStringExtra("web_url");
        String loaded = web(page).getLastLoadedUrl();
        // web_url already has a query string, and each load adds its own reload value, which the
        // comment test uses to spot a reload.
        assertTrue(loaded, loaded.startsWith(webUrl + "&reload="));
        assertEquals("1", web(page).getLastAdditionalHttpHeaders().get("iapp"));
        String html = fetch(page);
        assertTrue(html.contains(page.getIntent().getStringExtra("title")));
        assertTrue(posts(html) >= 1);
    }

    @Test
    public void commentIsSentThenPageReloadsAndEmptyCommentIsRefused() throws Exception {
        InteractiveWebActivity page = openRow("alice", "alice123", 2);
        String firstLoad = web(page).getLastLoadedUrl();
        int before = posts(fetch(page));

        page.findViewById(R.id.rl_comment).performClick();
        // The dialog fragment is awaited because it is added after the click returns.
        Backend.await(() -> page.getSupportFragmentManager().findFragmentByTag("comment") != null);
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_comment);
        View send = dialog.findViewById(R.id.btn_send_comment);

        // Whitespace only counts as empty: the dialog stays open and nothing is reloaded.
        input.setText("   ");
        send.performClick();
        Backend.await(() -> false, 500);
        assertTrue(dialog.isShowing());
        assertEquals(firstLoad, web(page).getLastLoadedUrl());

        // nanoTime makes the text unique so contains cannot match an older comment.
        String text = "I4 评论 " + System.nanoTime();
        input.setText(text);
        send.performClick();
        // A reload is detected by the last loaded URL changing.
        Backend.await(() -> !firstLoad.equals(web(page).getLastLoadedUrl()));
        assertFalse(dialog.isShowing());
        String html = fetch(page);
        assertEquals(before + 1, posts(html));
        assertTrue(html.contains(text));
    }

    @Test
    public void likeFromPageTogglesButtonAndRedrawsListOnReturn() throws Exception {
        InteractiveWebActivity page = openRow("alice", "alice123", 3);
        int likes = ThreadListFragmentTest.likes(ThreadListFragmentTest.row(tab, 3));
        int icon = icon(page);
        page.findViewById(R.id.bt_like).performClick();
        Backend.await(() -> icon(page) != icon);
        ThreadListFragmentTest.back();
        int liked = ThreadListFragmentTest.likes(ThreadListFragmentTest.row(tab, 3));
        // A starting icon of R.drawable.like means the thread was already liked, so the tap takes
        // one away; any other icon adds one. With 5 likes and the like icon, the row must show 4.
        assertEquals(icon == R.drawable.like ? likes - 1 : likes + 1, liked);
        assertEquals(icon(page), ThreadListFragmentTest.likeIcon(ThreadListFragmentTest.row(tab, 3)));

        // Opening the same row again and tapping once more restores the first icon and count,
        // leaving the server as this test found it.
        InteractiveWebActivity again = openRow(3);
        again.findViewById(R.id.bt_like).performClick();
        Backend.await(() -> icon(again) == icon);
        ThreadListFragmentTest.back();
        assertEquals(likes, ThreadListFragmentTest.likes(ThreadListFragmentTest.row(tab, 3)));
    }

    /** A page's alert is shown by the screen's own dialog alone, and its OK settles the alert once. */
    @Test
    public void alertShowsOneDialogSettledOnce() throws Exception {
        InteractiveWebActivity page = openRow(null, null, 0);
        final int[] settled = {0};
        // The JsResult's receiver counts each time the alert is answered.
        JsResult result = new JsResult(r -> settled[0]++);
        WebView view = (WebView) page.findViewById(R.id.web_view);
        // true means the screen's client handles the alert itself instead of leaving it to the
        // WebView.
        assertTrue(web(page).getWebChromeClient().onJsAlert(view, web(page).getLastLoadedUrl(), "已收藏", result));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已收藏", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> settled[0] > 0);
        // Exactly one answer: a second confirm or cancel from the dialog would raise the count.
        assertEquals(1, settled[0]);
    }

    /** The visible view under root whose text is text, or null. */
    private static View withText(View root, String text) {
        // Depth-first in child order; contentEquals compares against the CharSequence without
        // building a String first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void commentAndLikeLoggedOutAskForLoginFirst() throws Exception {
        InteractiveWebActivity page = openRow(null, null, 0);
        String firstLoad = web(page).getLastLoadedUrl();
        int icon = icon(page);

        page.findViewById(R.id.rl_comment).performClick();
        Backend.await(() -> page.getSupportFragmentManager().findFragmentByTag("comment") != null);
        Dialog comment = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) comment.findViewById(R.id.edit_comment)).setText("没有登录的评论");
        comment.findViewById(R.id.btn_send_comment).performClick();
        // Waits for a dialog other than the comment one, the login prompt.
        Backend.await(() -> ShadowDialog.getLatestDialog() != comment);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(withText(prompt.getWindow().getDecorView(), "请先登录"));
        // Confirming the prompt starts the login screen with a Login extra of "1".
        withText(prompt.getWindow().getDecorView(), "确定").performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("Login"));
        // No reload means the comment was never sent.
        assertEquals(firstLoad, web(page).getLastLoadedUrl());

        page.findViewById(R.id.bt_like).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != prompt);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先登录"));
        // The like tap only raised another prompt and left the icon as it was.
        assertEquals(icon, icon(page));
    }

    @Test
    public void shareSendsThePageLinkThroughAChooser() throws Exception {
        InteractiveWebActivity page = openRow(null, null, 0);
        page.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent, which carries the page link as text and the
        // thread title as subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(page.getIntent().getStringExtra("web_url"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(page.getIntent().getStringExtra("title"), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
