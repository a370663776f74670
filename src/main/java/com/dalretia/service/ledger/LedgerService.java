/*
 * Sends ledger requests through LedgerApi and passes each result to the listener via execute,
 * mapped to that endpoint's bean: AccountsBean for the list, TransactionFlowSetBean for the diary
 * and ResponseBean for a transfer.
 */
package com.dalretia.service.ledger;

import com.dalretia.base.event.WebEvent;
import com.dalretia.bean.ResponseBean;
import com.dalretia.service.WebService;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LedgerService extends WebService {
    public static void list(WebEvent listener) {
        LedgerApi api =  create(LedgerApi.class);
        Call<ResponseBody> call = api.list();
        execute(call, listener, AccountsBean.class);
    }

    public static void diary(int page, Boolean isConcise, WebEvent listener) {
        LedgerApi api =  create(LedgerApi.class);
        // A null isConcise throws on unboxing; false sends an empty concise value.
        String concise = isConcise ? "1" : "";
        Call<ResponseBody> call = api.diary(page, concise);
        execute(call, listener, TransactionFlowSetBean.class);
    }


    public static void transfer(String serial_no, long accountId, String currency_code, BigDecimal amount, String receiver_id, String time,  WebEvent listener) {
        LedgerApi api =  create(LedgerApi.class);
        // The raw map holds the BigDecimal amount beside strings; Retrofit turns each value into
        // text with toString, so 10.50 is sent as "10.50".
        HashMap payload = new HashMap();
        // serial_no is left out when null, but the other four are always put, and Retrofit rejects
        // a null query-map value, so callers must supply them.
        if(serial_no != null) payload.put("serial_no", serial_no);
        payload.put("currency_code",  currency_code);
        payload.put("amount",  amount);
        payload.put("receiver_id",  receiver_id);
        payload.put("time",  time);

        Call<ResponseBody> call = api.transfer(accountId, payload);
        execute(call, listener, ResponseBean.class);
    }
}
