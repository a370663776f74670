/*
 * Requests one trade's detail: the order id and pay type go into a JSON object as the request
 * parameters, the service name is set, and RequestUtils.emit delivers the reply to the callback
 * parsed as TradeDetail.
 */
package com.fendatia.app.service;

import android.content.Context;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.response.body.TradeDetail;
import com.fendatia.app.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Order Service
 */
public class OrderService {

    /**
     * req Trade Detail
     *
     * @param orderId
     * @param payType
     * @param back
     * @param context
     */
    public static void reqTradeDetail(String orderId, String payType, RequestUtils.RequestBack<TradeDetail> back, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);

        JSONObject jsonParam = new JSONObject(params);

        BaseRequest baseRequest = new BaseRequest<>("");
        baseRequest.service = "reqTradeDetail";
        // Parameters travel in param as a plain JSONObject, unlike CardService, which sends a
        // typed BankCard body.
        baseRequest.param = jsonParam;
        RequestUtils.emit(context, baseRequest, back, TradeDetail.class);
    }
}
