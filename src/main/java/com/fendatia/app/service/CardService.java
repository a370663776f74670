/*
 * Builds card-related requests and hands them to RequestUtils.emit, which returns the reply to the
 * caller's RequestBack parsed as the given class. Each method sets a service name; the bound-card
 * query also wraps a BankCard body in a BankCardRequest.
 */
package com.fendatia.app.service;

import android.content.Context;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.BankCardRequest;
import com.fendatia.app.pojo.request.body.BankCard;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.pojo.response.body.CardApplyData;
import com.fendatia.app.utils.RequestUtils;

import net.ixkit.land.StringHelper;

/**
 * 银行卡服务
 */
public class CardService {

    /**
     * 根据卡类型获取用户已绑定卡
     *
     * @param type
     * @param back
     * @param context
     */
    public static void getCards(String type, RequestUtils.RequestBack<BankInfos> back, Context context) {
        BaseRequest baseRequest = new BaseRequest<>("");
        BankCard bankCard = new BankCard(null);
        baseRequest = new BankCardRequest(bankCard);
        baseRequest.service = "reqBankCardInfo";
        // An empty or null type leaves bindType unset, so no card type is sent; the field is set
        // on bankCard after BankCardRequest was built from it.
        if (!StringHelper.isEmpty(type))
            bankCard.bindType = type;
        RequestUtils.emit(context, baseRequest, back, BankInfos.class);
    }

    /**
     * 请求办卡申请数据
     *
     * @param back
     * @param context
     */
    public static void reqCardApply(RequestUtils.RequestBack<CardApplyData> back, Context context) {
        BaseRequest baseRequest = new BaseRequest<>("");
        baseRequest.service = "reqCardApply";

        // Only the service name is set; no parameters go with this request, and the reply is
        // parsed as CardApplyData.
        RequestUtils.emit(context, baseRequest, back, CardApplyData.class);
    }
}
