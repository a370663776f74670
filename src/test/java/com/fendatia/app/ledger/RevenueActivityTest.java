/*
 * Opens the revenue screen from the mine tab's revenue row and checks how its list pages: a first
 * page of 10 rows, more rows after scrolling to the end, none added once past the last page, and
 * back to 10 after a pull to refresh.
 */
package com.fendatia.app.ledger;

import android.content.Intent;

import com.d.lib.xrv.XRecyclerView;
import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.features.mine.MineTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Alice's ledger diary from the mine tab's revenue row: refresh and load more.
 */
@RunWith(RobolectricTestRunner.class)
public class RevenueActivityTest {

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
    public void diaryRefreshesAndLoadsTheNextPage() throws Exception {
        Intent intent = MineTabTest.open(MineTabTest.mineTab(), R.id.mine_revenue_rl);
        RevenueActivity revenue = MineTabTest.build(RevenueActivity.class, intent);
        XRecyclerView list = revenue.findViewById(R.id.xrv_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        MineTabTest.scrollToEnd(list);
        Backend.await(() -> list.getAdapter().getItemCount() > 10);
        int all = list.getAdapter().getItemCount();
        MineTabTest.scrollToEnd(list);
        // A condition that never holds only lets time pass here, 1000 ms, so a stray page load
        // would show up before the count is compared.
        Backend.await(() -> false, 1000);
        assertEquals(all, list.getAdapter().getItemCount());
        // Refresh drops the extra pages and loads only the first page again.
        list.refresh();
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
    }
}
