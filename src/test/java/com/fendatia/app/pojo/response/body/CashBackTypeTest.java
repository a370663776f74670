/*
 * Parses one withdrawal-method JSON object through CashBackType's string constructor and checks
 * three of its text fields.
 */
package com.fendatia.app.pojo.response.body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** reqCashType (withdrawal methods): each method's fields as the reply gives them. */
@RunWith(RobolectricTestRunner.class)
public class CashBackTypeTest {

    @Test
    public void readsDisplayName() {
        CashBackType type = new CashBackType("{\"cashType\":\"1\",\"cashName\":\"普通提现\",\"cashDesc\":\"次日到账\",\"isShow\":\"1\"}");
        assertEquals("1", type.cashType);
        // String.valueOf lets the comparison work whatever type cashName is declared with.
        assertEquals("普通提现", String.valueOf(type.cashName));
        assertEquals("次日到账", type.cashDesc);
    }
}
