/*
 * Holds one ledger transaction and formats it for display: a localized type name, a signed amount,
 * a voucher brief and a formatted time.
 */
package com.dalretia.service.ledger;

import com.dalretia.base.bean.GenericlBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionItemBean extends GenericlBean{
    public Integer id;

    public Integer action_type_id;

    //income, transfer
    public String action_type_name;

    public String currency_code;
    public BigDecimal amount;
    public Date transaction_time;
    public Integer purpose_id;
    public String purpose_name;
    public VoucherBean voucher_data;

    //收入，转账
    public  String getLocalizedActionTypeName() {
        // Only "income" and "transfer" are translated; other names, null included, come back
        // unchanged.
        if("income".equals(action_type_name)) {
            return "收入";
        }
        if("transfer".equals(action_type_name)) {
            return "转账";
        }

        return action_type_name;
    }

    private String getActionSymbol (){
        if("income".equals(action_type_name)) {
            return "+";
        }

        if("transfer".equals(action_type_name)) {
            return "-";
        }

        // Unknown types get no sign, so their amount shows bare.
        return "";
    }

    public  String getActionPurpose(){
        return action_type_name + " " + purpose_name;
    }

    public String getVoucherBrief (){
        // voucher_data must be non-null, or this throws.
        return voucher_data.voucher_brief;
    }

    public String getFullCurrency() {
        // Example: income of 12.50 gives " +12.50"; a transfer of 3 gives " -3".
        return " " + getActionSymbol() + amount ;

    }

    public String getTime () {
        transaction_time.toString();
        // Formats in the device's default time zone; a null transaction_time throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(transaction_time);
    }

    public String getDebugString() {
        return getJsonData().pickString("");
    }
}
