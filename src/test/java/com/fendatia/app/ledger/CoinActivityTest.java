package com.fendatia.app.ledger;

import android.content.Intent;
import android.widget.TextView;

import com.d.lib.xrv.XRecyclerView;
import com.fendatia.app.AppConfig;
import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.ledger.model.LedgerModel;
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
 * The points account opened from the mine tab: balance and the diary paged by refresh and load
 * more; the transfer icon.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {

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

    /** Alice's points screen, opened from the mine tab's points row. */
    static CoinActivity coin() throws Exception {
        MainActivity main = MineTabTest.mineTab();
        Intent intent = MineTabTest.open(main, R.id.hmt_text);
        return MineTabTest.build(CoinActivity.class, intent);
    }

    @Test
    public void balanceAndDiaryPageThroughMoreThanOnePage() throws Exception {
        CoinActivity coin = coin();
        String balance = ((TextView) coin.findViewById(R.id.hmt_text)).getText().toString();
        assertTrue(balance, balance.contains(Backend.SERVER.balance("alice", "HMT").toPlainString()));
        XRecyclerView list = coin.findViewById(R.id.xrv_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        MineTabTest.scrollToEnd(list);
        Backend.await(() -> list.getAdapter().getItemCount() > 10);
        int all = list.getAdapter().getItemCount();
        MineTabTest.scrollToEnd(list);                     // past the last page: nothing added
        Backend.await(() -> false, 1000);
        assertEquals(all, list.getAdapter().getItemCount());
        list.refresh();                                   // pull to refresh: back to the first page
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void transferIconOpensTransferWithTheAccount() throws Exception {
        CoinActivity coin = coin();
        Intent next = MineTabTest.open(coin, coin.findViewById(R.id.icon_transfer));
        assertEquals(CoinTransferActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("account").contains("101"));
    }

    /** Alice's points account is listed before her CNY one; each currency finds its own account. */
    @Test
    public void accountsAreFoundByTheirOwnCurrency() throws Exception {
        MineTabTest.mineTab();
        LedgerModel ledger = LedgerModel.getInstance();
        assertEquals(Long.valueOf(102), ledger.getAccountByCurrencyCode("CNY").id);
        assertEquals(Long.valueOf(101), ledger.getAccountByCurrencyCode(AppConfig.Currencies.HMT.getName()).id);
    }
}
