/*
 * Checks that building SettingsMoreActivity binds the view fields declared in that class and in
 * its base classes, each to the view with the matching id. assertSame requires the exact object
 * that findViewById returns, not just an equal one. The test also checks that the title bar text
 * was set from those bound fields.
 */
package com.net.initview;

import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.SettingsMoreActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /** BaseActivity binds the screen's own @ViewDesc fields and those of its base classes. */
    @Test
    public void bindsFieldsOfScreenAndBaseClasses() {
        // setup() runs the lifecycle to resume, so binding has already happened when the fields
        // are read.
        SettingsMoreActivity a = Robolectric.buildActivity(SettingsMoreActivity.class).setup().get();
        // SettingsMoreActivity
        assertSame(a.findViewById(R.id.text_version), a.version);
        assertSame(a.findViewById(R.id.text_about_us), a.aboutUs);
        assertSame(a.findViewById(R.id.text_feed_back), a.feedBack);
        // BaseTitleBarActivity, and BaseLoadingActivity beneath it
        assertSame(a.findViewById(R.id.top_title), a.topTitle);
        assertSame(a.findViewById(R.id.top_right), a.topRight);
        assertSame(a.findViewById(R.id.top_back), a.topBack);
        assertSame(a.findViewById(R.id.loading), a.loading);
        // assertSame also passes when both sides are null, so this rules out a loading view that
        // neither lookup found.
        assertNotNull(a.loading);
        // the title bar was wired from the bound fields
        assertEquals(a.getString(R.string.settings_more_text), a.topTitle.getText().toString());
    }
}
