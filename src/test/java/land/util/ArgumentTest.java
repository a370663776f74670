/*
 * Follows an Argument from AppManager.showWebActivity into InteractiveWebActivity. The thread,
 * post and like keys are turned into a JSON string, the web screen is built from the intent
 * recorded on SettingsMoreActivity, and its getArgument, loaded URL and like button are checked. A
 * second web screen, opened from the about-us link with no Argument, must return null from
 * getArgument and hide the like button.
 */
package land.util;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.SettingsMoreActivity;
import com.fendatia.component.web.InteractiveWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArgumentTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /** A thread's Argument goes as JSON through AppManager.showWebActivity and comes back in getArgument. */
    @Test
    public void reachesWebScreenThroughShowWebActivity() {
        // the screens start activities from AppManager's context, an activity (MainActivity sets itself)
        SettingsMoreActivity settings = Robolectric.buildActivity(SettingsMoreActivity.class).setup().get();
        // With settings as AppManager's context, the started intent is recorded on settings'
        // shadow, which open reads.
        AppManager.initSpace(settings);
        Argument argument = Argument.create();
        argument.put("thread_id", "3");
        argument.put("post_id", "5");
        argument.put("is_like", "1");
        String url = AppConfig.Hyperlinks.Route.url("/t/3/?iapp=1");
        // Argument.object2String gives the JSON text that getArgument reads back in the web
        // screen.
        AppManager.showWebActivity(url, "主题", Argument.object2String(argument));

        InteractiveWebActivity web = open(settings);
        assertEquals("3", web.getArgument().getString("thread_id"));
        assertEquals("5", web.getArgument().getString("post_id"));
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The route must resolve under Backend.SERVER.root(), and startsWith allows anything
        // appended after the path and query.
        assertTrue(loaded, loaded.startsWith(Backend.SERVER.root() + "t/3/?iapp=1"));
        ImageButton like = web.findViewById(R.id.bt_like);
        // An Argument that carries is_like "1" makes the like button show the like drawable.
        assertEquals(R.drawable.like, shadowOf(like.getDrawable()).getCreatedFromResId());

        // the about page (settings > about us) is opened without an Argument: none, and no like button
        settings.aboutUs.performClick();
        web = open(settings);
        // A screen started without an Argument has none, not an empty one.
        assertNull(web.getArgument());
        assertEquals(View.GONE, web.findViewById(R.id.bt_like).getVisibility());
    }

    private static InteractiveWebActivity open(SettingsMoreActivity from) {
        // getNextStartedActivity removes the intent it returns, so the second open gets the about
        // page's intent and not the first one again.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(InteractiveWebActivity.class, next).setup().get();
    }
}
