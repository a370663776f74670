/*
 * Holds a transaction's voucher: a short brief and the order data as a string.
 */
package com.dalretia.service.ledger;

import com.dalretia.base.bean.GenericlBean;

public class VoucherBean extends GenericlBean{
    public String voucher_brief;
    public String order_apply_data;
}
