/*
 * Holds one ledger account with its currency and balance.
 */
package com.dalretia.service.ledger;

import com.dalretia.base.bean.GenericlBean;

import java.math.BigDecimal;

public class AccountItemBean extends GenericlBean {
    public Long id;
    public String name;
    public Integer currency;
    public String currency_code;
    public BigDecimal balance;

    public String getFullBalance () {
        // A null balance prints as "null" after the fixed label.
        return "积分:" + balance;
    }
}
