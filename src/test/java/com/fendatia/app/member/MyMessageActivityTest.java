/*
 * Opens the private threads screen from the mine tab's messages row and checks that its single
 * page of three threads stays at three after scrolling to the end and after a refresh. Tapping the
 * top row must open the web screen on that thread's URL with the thread subject as title, and the
 * URL MineTabTest.page gives for that intent must begin with it.
 */
package com.fendatia.app.member;

import android.content.Intent;

import com.d.lib.xrv.XRecyclerView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Alice's private threads from the mine tab's messages row: refresh and load more; a row
 * opens the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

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

    @Test
    public void threadsListPageAndRowOpensThread() throws Exception {
        Intent intent = MineTabTest.open(MineTabTest.mineTab(), R.id.mine_message_rl);
        MyMessageActivity messages = MineTabTest.build(MyMessageActivity.class, intent);
        XRecyclerView list = messages.findViewById(R.id.xrv_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);      // threads 1, 2 and 4
        MineTabTest.scrollToEnd(list);
        // A condition that never holds only lets 1000 ms pass, giving a second page a chance to
        // appear if one were fetched.
        Backend.await(() -> false, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        list.refresh();
        Backend.await(() -> list.getAdapter().getItemCount() == 3);

        // The top row is thread 1; thread 3 is not in alice's list.
        Intent page = MineTabTest.open(messages, list.getChildAt(0));
        assertEquals(InteractiveWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").endsWith("private-threads/1/?iapp=1"));
        assertEquals("关于课程报名的问题", page.getStringExtra("title"));
        // Whatever MineTabTest.page appends to the link, it must come after web_url.
        assertTrue(MineTabTest.page(page).startsWith(page.getStringExtra("web_url")));
    }
}
