/*
 * Walks the app's start. CoverActivity starts MainActivity after its delay and finishes itself.
 * MainActivity holds three tab fragments, shows one and hides the others, and colours the selected
 * tab's label with the base colour and the rest gray. Each activity is built under Robolectric
 * from the intent the previous one started, and tab fragments are looked up by class through
 * tab(). Other tests recreate MainActivity to check that restored state adds no duplicate tabs,
 * and toggle the password visibility on the cover's login form.
 */
package com.fendatia.features.cover;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;
import com.fendatia.features.mine.MineFragment;
import com.fendatia.features.mine.MineTabTest;
import com.fendatia.features.thread.ThreadListFragment;
import com.fendatia.features.timeline.TimelineFragment;
import com.fendatia.features.user.auth.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the tabs after its delay; the tab bar; back twice exits; the eye of its login form. */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /**
     * Returns the first attached fragment of the given class; when no tab of that class is found,
     * the test fails with an AssertionError that names the class instead of returning null.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    @Test
    public void startOpensThreadsTabThenTabsSwitchAndBackTwiceExits() throws Exception {
        // Logged out first, so the mine tab later starts the login screen instead of showing a
        // profile.
        if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // The cover starts the next screen only after a delay, so the test polls for the started
        // intent instead of reading it at once.
        Backend.await(() -> shadowOf(cover).peekNextStartedActivity() != null);
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());

        // Built from the cover's own intent, so any extras it carries reach MainActivity as they
        // would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Three fragments, one for each tab, with the threads tab the one on show.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertFalse(tab(main, ThreadListFragment.class).isHidden());
        assertTrue(tab(main, TimelineFragment.class).isHidden());
        // These resolved colours are what the tab labels' current text colours are compared
        // against.
        int base = main.getResources().getColor(R.color.base);
        int gray = main.getResources().getColor(R.color.gray);
        assertEquals(base, ((TextView) main.findViewById(R.id.txt_home)).getCurrentTextColor());

        main.findViewById(R.id.rl_timeline).performClick();
        // The tab switch may be applied later, so the test waits for it before checking which
        // fragment is hidden.
        Backend.await(() -> !tab(main, TimelineFragment.class).isHidden());
        assertTrue(tab(main, ThreadListFragment.class).isHidden());
        assertEquals(base, ((TextView) main.findViewById(R.id.txt_timeline)).getCurrentTextColor());
        assertEquals(gray, ((TextView) main.findViewById(R.id.txt_home)).getCurrentTextColor());

        // mine while logged out: the login screen in login mode, the tab stays where it was
        main.findViewById(R.id.rl_mine).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login mode is signalled by the Login extra with the value "1".
        assertEquals("1", login.getStringExtra("Login"));
        assertTrue(tab(main, MineFragment.class).isHidden());
        assertFalse(tab(main, TimelineFragment.class).isHidden());

        main.onBackPressed();
        // The first back press only shows the exit prompt as a toast and leaves the activity
        // running.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press that follows the first finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Rebuilt from its saved state (rotation, process restore), the main screen keeps one fragment per tab. */
    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The timeline tab is selected before recreate, yet afterwards the threads tab is the one
        // shown, so the selection is not carried over.
        c.get().findViewById(R.id.rl_timeline).performClick();
        // recreate() hands the saved state to a new activity and the fragments are restored, so a
        // count above three would mean new tabs were added on top of them.
        c.recreate();
        MainActivity main = c.get();
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertFalse(tab(main, ThreadListFragment.class).isHidden());
        assertTrue(tab(main, TimelineFragment.class).isHidden());
        assertTrue(tab(main, MineFragment.class).isHidden());

        main.findViewById(R.id.rl_timeline).performClick();
        Backend.await(() -> !tab(main, TimelineFragment.class).isHidden());
        assertTrue(tab(main, ThreadListFragment.class).isHidden());
        // This controller is not tracked by any tearDown, so it is closed here, paused and stopped
        // only as far as still needed before destroy.
        MineTabTest.destroy(c);
    }

    @Test
    public void eyeIconShowsThePasswordAsTextAndHidesItAgain() {
        // Built with the Login extra, so the cover shows its login form, where the password field
        // and the eye icon are.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class,
                new Intent().putExtra("Login", "1")).setup().get();
        EditText pass = cover.findViewById(R.id.edit_user_pass);

        cover.findViewById(R.id.img_pass_show_swift).performClick();
        // Each click flips the field between a visible-password text type and a hidden password
        // text type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        cover.findViewById(R.id.img_pass_show_swift).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
    }
}
