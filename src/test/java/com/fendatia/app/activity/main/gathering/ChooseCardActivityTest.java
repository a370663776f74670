/*
 * Loads two quick-pay cards of the same bank into BankUtils and opens ChooseCardActivity with way
 * "00" and amount 100.0. It taps the first row and the pay button, and checks that the
 * QuickTransferActivity intent carries the first card's number, phone and cvv rather than the
 * second's.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;

import com.fendatia.app.Backend;
import com.fendatia.app.R;
import com.fendatia.app.pojo.response.body.BankInfo;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.utils.BankUtils;
import com.net.basepojo.BasePoJo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the card to pay with: the cards come from the quick-pay card list that a bind reply
 * stores in BankUtils; pay hands the chosen card on to QuickTransferActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCardActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /**
     * Builds one card's JSON; only bindId, number and phone vary, and cvv2 is "12" plus bindId
     * while validity is "280" plus bindId. For example, bindId 1 gives cvv2 "121", the value
     * asserted below.
     */
    private static String card(int bindId, String cardNo, String phone) {
        return "{\"bindId\":" + bindId + ",\"bindType\":\"20\",\"cardNo\":\"" + cardNo + "\",\"cardType\":\"10\",\"cardTypeName\":\"信用卡\","
                + "\"logoName\":\"ICBC\",\"phone\":\"" + phone + "\",\"cvv2\":\"12" + bindId + "\",\"validity\":\"280" + bindId + "\",\"defaultSta\":\"00\"}";
    }

    @Test
    public void theTappedCardIsPaidWithWhenTwoCardsShareABank() throws Exception {
        BankInfos infos = new BankInfos("{\"resultCode\":\"0000\",\"list\":[" + card(1, "6222020000000001", "13800000001")
                + "," + card(2, "6222020000000002", "13800000002") + "]}");
        // The parsed list is turned back into text with String.valueOf and reparsed into BankInfo
        // objects, so BankUtils receives typed entries.
        infos.list = BasePoJo.JSONArrayStrToArray(BankInfo.class, String.valueOf(infos.list));
        BankUtils.updateGatheringBankInfos(infos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCardActivity.class);
        intent.putExtra("gathering_way", "00");
        intent.putExtra("real_money", 100.0);
        ActivityController<ChooseCardActivity> controller = Robolectric.buildActivity(ChooseCardActivity.class, intent).setup();
        ChooseCardActivity screen = controller.get();

        // RecyclerView rows are bound only after layout, so the test waits until position 0 has a
        // view holder before clicking it.
        Backend.await(() -> screen.recyclerView.findViewHolderForAdapterPosition(0) != null);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.button_sure_pay).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuickTransferActivity.class.getName(), next.getComponent().getClassName());
        // All three extras must come from card 1: number ...0001, phone ...0001 and cvv "121".
        assertEquals("6222020000000001", next.getStringExtra("gathering_card"));
        assertEquals("13800000001", next.getStringExtra("gathering_card_owner"));
        assertEquals("121", next.getStringExtra("gathering_card_cvv"));
        // Without an @After in this class, the controller is paused, stopped and destroyed here.
        controller.pause().stop().destroy();
    }
}
