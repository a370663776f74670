/*
 * Opens the settings screen from the mine tab, then the version, about and feedback screens from
 * it. Version and feedback are built and their titles checked. About is only checked as a web
 * intent pointing at the server root. Feedback is submitted and must answer with a toast.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.mine.MineTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen opened from the mine tab and the three screens it opens: version, about
 * (web page of the site's home) and feedback (which only confirms with a toast).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreActivityTest {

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
        // Screens here come from MineTabTest.build, so teardown goes through
        // MineTabTest.destroyBuilt rather than a local list.
        MineTabTest.destroyBuilt();
    }

    /**
     * Reads the shared top_title view; the view must be a TextView.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void versionAboutAndFeedbackOpen() throws Exception {
        // MineTabTest.open taps the mine tab's "more" row and returns the intent it started.
        Intent intent = MineTabTest.open(MineTabTest.mineTab(), R.id.more_user_rl);
        SettingsMoreActivity more = MineTabTest.build(SettingsMoreActivity.class, intent);

        Intent version = MineTabTest.open(more, more.findViewById(R.id.text_version));
        VersionActivity versionScreen = MineTabTest.build(VersionActivity.class, version);
        assertEquals(more.getString(R.string.settings_version_text), title(versionScreen));
        // The version screen shows "1.0" here.
        assertEquals("1.0", ((TextView) versionScreen.findViewById(R.id.tv_version)).getText().toString());

        Intent about = MineTabTest.open(more, more.findViewById(R.id.text_about_us));
        assertEquals(InteractiveWebActivity.class.getName(), about.getComponent().getClassName());
        // The web_url extra must equal the server root exactly, while the loaded page need only
        // start with it.
        assertEquals(Backend.SERVER.root(), about.getStringExtra("web_url"));
        assertTrue(MineTabTest.page(about).startsWith(Backend.SERVER.root()));

        Intent feedback = MineTabTest.open(more, more.findViewById(R.id.text_feed_back));
        FeedBackActivity screen = MineTabTest.build(FeedBackActivity.class, feedback);
        assertEquals(more.getString(R.string.settings_feed_back_text), title(screen));
        ((EditText) screen.findViewById(R.id.edit_feed_back)).setText("列表加载很快");
        screen.findViewById(R.id.button_commit).performClick();
        // Submitting feedback is confirmed only by this toast; no other screen is expected.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
