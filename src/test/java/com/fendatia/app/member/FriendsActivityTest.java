/*
 * Opens the followers screen from the mine tab's follows row and checks that its single page of
 * three rows stays at three after scrolling to the end and after a refresh. Tapping the top row
 * must open the web screen with the member's page URL and display name as title, and the URL
 * MineTabTest.page gives for that intent must begin with it.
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
 * Alice's followers from the mine tab's follows row: refresh and load more; a row opens the
 * member's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {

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
    public void followersListPageAndRowOpensMemberPage() throws Exception {
        Intent intent = MineTabTest.open(MineTabTest.mineTab(), R.id.mine_follows_rl);
        FriendsActivity friends = MineTabTest.build(FriendsActivity.class, intent);
        XRecyclerView list = friends.findViewById(R.id.xrv_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);      // bob, carol, dave
        MineTabTest.scrollToEnd(list);                                     // one page only: nothing added
        // A condition that never holds only lets 1000 ms pass, giving a second page a chance to
        // appear if one were fetched.
        Backend.await(() -> false, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        list.refresh();
        Backend.await(() -> list.getAdapter().getItemCount() == 3);

        // The first child is the top row, bob, whose page ends in u/2/ with iapp=1 as its query.
        Intent page = MineTabTest.open(friends, list.getChildAt(0));
        assertEquals(InteractiveWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").endsWith("u/2/?iapp=1"));
        assertEquals("鲍勃", page.getStringExtra("title"));
        // Whatever MineTabTest.page appends to the link, it must come after web_url.
        assertTrue(MineTabTest.page(page).startsWith(page.getStringExtra("web_url")));
    }
}
