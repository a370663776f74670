/*
 * Opens the upgrade screen from the Mine tab's settings icon. It checks the installed version name
 * and an empty info line, then taps check and expects the no-upgrade text.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade screen from the Mine tab's settings icon: installed version, then the check, which
 * reads Bugly's Beta.getUpgradeInfo() (Bugly is not initialised, so there is no record).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    @Test
    public void showsInstalledVersionAndCheckAnswers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logs in only when no session is active, since one may remain from an earlier test.
        if (UserManager.getActiveUser() == null) {
            Backend.login("alice", "alice123");
        }
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.img_setting).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), opened.getComponent().getClassName());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, opened).setup().get();
        TextView version = upgrade.findViewById(R.id.tv_current_version), info = upgrade.findViewById(R.id.tvUpgradeInfo);
        String installed = upgrade.getPackageManager().getPackageInfo(upgrade.getPackageName(), 0).versionName;
        // versionName may be null in this environment; the screen is expected to show "" then.
        assertEquals(installed == null ? "" : installed, version.getText().toString());
        // The info line stays empty until the check is tapped.
        assertEquals("", info.getText().toString());

        upgrade.findViewById(R.id.button_check_version).performClick();
        // With no upgrade record available, the check writes the no-upgrade text.
        assertEquals("无升级信息", info.getText().toString());
    }
}
