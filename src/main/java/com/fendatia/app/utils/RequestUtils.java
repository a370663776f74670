/*
 * Builds, signs and posts this class's API calls, all to StaticParam.BASE_API, and turns each
 * reply into a typed response object for the caller. Each public method fills a request object and
 * runs it through signRequest, which adds the client version, log number, mobile number and an MD5
 * signature. The request's string form then goes to basePostRequest, which posts it on
 * ThreadUtils.executor and delivers the reply on the main thread. A BodyBack checks the envelope's
 * respCode, then the resultCode inside its data, saves the returned token only when both pass, and
 * reports to the caller's RequestBack. A token-invalidated code logs the user out through
 * AppManager, and passwords are hashed together with the mobile number before they are sent.
 */
package com.fendatia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.net.basepojo.BasePoJo;
import com.net.httputils.HttpUtils;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.base.BaseResponse;
import com.fendatia.app.base.BaseResponseData;
import com.fendatia.app.common.SmsTypeEnum;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.request.AnalysisCardRequest;
import com.fendatia.app.pojo.request.BalanceRequest;
import com.fendatia.app.pojo.request.BankCardRequest;
import com.fendatia.app.pojo.request.BankListRequest;
import com.fendatia.app.pojo.request.BindCardRequest;
import com.fendatia.app.pojo.request.CardDefaultRequest;
import com.fendatia.app.pojo.request.CashBackRequest;
import com.fendatia.app.pojo.request.CashBackTypeRequest;
import com.fendatia.app.pojo.request.ClientUpdateRequest;
import com.fendatia.app.pojo.request.FeeUpdateRequest;
import com.fendatia.app.pojo.request.FindPassRequest;
import com.fendatia.app.pojo.request.GatheringTypeRequest;
import com.fendatia.app.pojo.request.GetSmsRequest;
import com.fendatia.app.pojo.request.OrderDescRequest;
import com.fendatia.app.pojo.request.OrderHistoryRequest;
import com.fendatia.app.pojo.request.OrderRequest;
import com.fendatia.app.pojo.request.PayOrderRequest;
import com.fendatia.app.pojo.request.PayTypesRequest;
import com.fendatia.app.pojo.request.RegisterRequest;
import com.fendatia.app.pojo.request.ResetPassRequest;
import com.fendatia.app.pojo.request.ShopRequest;
import com.fendatia.app.pojo.request.ShowHomeRequest;
import com.fendatia.app.pojo.request.SystemNotificationRequest;
import com.fendatia.app.pojo.request.UnBindCardRequest;
import com.fendatia.app.pojo.request.UpdateUserInfoRequest;
import com.fendatia.app.pojo.request.UserAuthRequest;
import com.fendatia.app.pojo.request.UserInfoRequest;
import com.fendatia.app.pojo.request.UserInstructionRequest;
import com.fendatia.app.pojo.request.UserLevelRequest;
import com.fendatia.app.pojo.request.UserLoginRequest;
import com.fendatia.app.pojo.request.body.BankCard;
import com.fendatia.app.pojo.request.body.BindCard;
import com.fendatia.app.pojo.request.body.CardDefault;
import com.fendatia.app.pojo.request.body.CardInfo;
import com.fendatia.app.pojo.request.body.CashBack;
import com.fendatia.app.pojo.request.body.FeeUpdate;
import com.fendatia.app.pojo.request.body.FindPass;
import com.fendatia.app.pojo.request.body.Order;
import com.fendatia.app.pojo.request.body.OrderDesc;
import com.fendatia.app.pojo.request.body.PayOrder;
import com.fendatia.app.pojo.request.body.ResetPass;
import com.fendatia.app.pojo.request.body.SmsType;
import com.fendatia.app.pojo.request.body.SystemNotification;
import com.fendatia.app.pojo.request.body.UnBindCard;
import com.fendatia.app.pojo.request.body.UpdateUserInfo;
import com.fendatia.app.pojo.request.body.UserAuth;
import com.fendatia.app.pojo.request.body.UserInstruction;
import com.fendatia.app.pojo.request.body.UserLogin;
import com.fendatia.app.pojo.request.body.UserRegister;
import com.fendatia.app.pojo.response.body.Balance;
import com.fendatia.app.pojo.response.body.BankCardInfo;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.pojo.response.body.BankLists;
import com.fendatia.app.pojo.response.body.BannerItems;
import com.fendatia.app.pojo.response.body.CashBackType;
import com.fendatia.app.pojo.response.body.CashBackTypes;
import com.fendatia.app.pojo.response.body.ClientUpdate;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.GatheringType;
import com.fendatia.app.pojo.response.body.GatheringTypes;
import com.fendatia.app.pojo.response.body.HomeItem;
import com.fendatia.app.pojo.response.body.HomeItems;
import com.fendatia.app.pojo.response.body.Instructions;
import com.fendatia.app.pojo.response.body.OrderItems;
import com.fendatia.app.pojo.response.body.PayType;
import com.fendatia.app.pojo.response.body.PayTypes;
import com.fendatia.app.pojo.response.body.ShopDesc;
import com.fendatia.app.pojo.response.body.UserInfo;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields; every member is static. The only lasting effects of a call made here are the
 * token saved through MobileInfoUtils on success and the AppManager logout when the server reports
 * an invalidated token.
 */
public class RequestUtils {


    /**
     * Caller-side result of one request. It is called on the main thread, because basePostRequest
     * wraps the HTTP callback with onMainThread. It may be null: the request is still sent, and
     * the reply is then dropped without notice.
     */
    public interface RequestBack<T extends BaseResponseData> {

        void onSuccess(T data);

        /**
         * code is -1 when the server answered but the resultCode inside data failed. Otherwise it
         * comes from basePostRequest: 200 for a refused envelope, null data or an empty body, or
         * the HTTP or transport code when the post itself failed.
         */
        void onFailed(int code, String desc);

    }

    /**
     * Internal stage between basePostRequest and RequestBack. It gets the whole BaseResponse
     * envelope, already checked for a successful respCode and non-null data, and decides which
     * typed object is built from data.
     */
    private interface BodyBack<T extends BaseResponse> {
        void onSuccess(T data);

        void onFailed(int code, String desc);
    }

    /**
     * Calls that return CommonResponseData share commonBodyBack, which checks resultCode, saves
     * the token and hands the generic data object to the caller.
     */
    public static void updateFee(Context context, FeeUpdate feeUpdate, RequestBack<CommonResponseData> requestBack) {
        FeeUpdateRequest request = signRequest(context, new FeeUpdateRequest(feeUpdate));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * The response type has the same simple name as the imported request body OrderDesc, so it is
     * written with its full package name here.
     */
    public static void getOrderDesc(Context context, OrderDesc orderDesc, RequestBack<com.fendatia.app.pojo.response.body.OrderDesc> requestBack) {
        OrderDescRequest request = signRequest(context, new OrderDescRequest(orderDesc));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                // basePostRequest has already refused a failing respCode and null data before
                // onSuccess runs, so the decisive test in this branch is the resultCode parsed
                // from data.
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    // data is turned back into text with String.valueOf so that the response
                    // type's constructor can parse it. The same pattern is used for every response
                    // type in this class.
                    com.fendatia.app.pojo.response.body.OrderDesc orderDesc = new com.fendatia.app.pojo.response.body.OrderDesc(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(orderDesc.resultCode)) {
                        // The envelope's token is stored only after both codes passed, so a
                        // rejected reply never overwrites the saved token.
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(orderDesc);
                    } else {
                        // -1 tells the caller that the server answered but refused the request, as
                        // opposed to a transport or HTTP failure.
                        requestBack.onFailed(-1, orderDesc.resultDesc);
                    }
                } else {
                    // This callback does not check for an invalidated token itself. For a failing
                    // respCode, that check already ran in basePostRequest before this point could
                    // be reached.
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                // Transport and envelope failures keep the code that basePostRequest passed, such
                // as 200 or the HTTP code.
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The body is an empty JSON object. The request is told apart only by its type and by the
     * client version, log number and mobile number that signRequest adds.
     */
    public static void getShopDesc(Context context, RequestBack<ShopDesc> requestBack) {
        ShopRequest request = signRequest(context, new ShopRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    ShopDesc desc = new ShopDesc(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(desc.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(desc);
                    } else {
                        requestBack.onFailed(-1, desc.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The card request is built before signing so that it can be logged in both states.
     */
    public static void analysisCard(Context context, CardInfo card, RequestBack<BankCardInfo> requestBack) {
        AnalysisCardRequest request = new AnalysisCardRequest(card);
        Logger.d("analysisCardRequest", request);
        // signRequest fills the same object and returns it, so the reassignment keeps the same
        // instance, now carrying its sign field.
        request = signRequest(context, request);
        // The string is taken after signing, so the posted text includes the signature and the
        // fields that signRequest filled.
        String json = request.toString();
        Logger.d("analysisCardRequest-toString", request);
        basePostRequest(StaticParam.BASE_API, json, new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    BankCardInfo bankCard = new BankCardInfo(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(bankCard.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(bankCard);
                    } else {
                        requestBack.onFailed(-1, bankCard.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * Unlike the pay, cash-back, gathering and home-item calls, this method makes no second pass
     * over a list field. OrderItems reaches the caller exactly as its own constructor parsed it.
     */
    public static void getOrderHistory(Context context, RequestBack<OrderItems> requestBack) {
        OrderHistoryRequest request = signRequest(context, new OrderHistoryRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    OrderItems list = new OrderItems(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(list.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(list);
                    } else {
                        requestBack.onFailed(-1, list.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * Same flow as the other CommonResponseData calls. Only success or failure and the generic
     * data come back.
     */
    public static void unBindCard(Context context, UnBindCard unBindCard, RequestBack<CommonResponseData> requestBack) {
        UnBindCardRequest request = signRequest(context, new UnBindCardRequest(unBindCard));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * The body object is wrapped and signed unchanged. Its content is whatever the caller filled
     * in.
     */
    public static void setCardDefault(Context context, CardDefault cardDefault, RequestBack<CommonResponseData> requestBack) {
        CardDefaultRequest request = signRequest(context, new CardDefaultRequest(cardDefault));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * An empty body. The answer comes back as the generic CommonResponseData, and any field the
     * caller wants is read from that object.
     */
    public static void getUserLevel(Context context, RequestBack<CommonResponseData> requestBack) {
        UserLevelRequest request = signRequest(context, new UserLevelRequest(new JSONObject()));

        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * An empty body. Balance is parsed from data and must itself carry a passing resultCode before
     * the token is saved.
     */
    public static void getBalance(Context context, RequestBack<Balance> requestBack) {
        BalanceRequest request = signRequest(context, new BalanceRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    Balance balance = new Balance(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(balance.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(balance);
                    } else {
                        requestBack.onFailed(-1, balance.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The CashBack body is sent as given. The reply only reports success or failure through
     * CommonResponseData.
     */
    public static void cashBack(Context context, CashBack cashBack, RequestBack<CommonResponseData> requestBack) {
        CashBackRequest request = signRequest(context, new CashBackRequest(cashBack));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * An empty body. The reply's list field is turned into typed CashBackType items before the
     * caller sees it.
     */
    public static void getCashBackTypes(Context context, RequestBack<CashBackTypes> requestBack) {
        CashBackTypeRequest request = signRequest(context, new CashBackTypeRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CashBackTypes cashBackType = new CashBackTypes(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(cashBackType.resultCode)) {
                        // String.valueOf turns whatever the constructor stored in list back into
                        // text, and JSONArrayStrToArray reads that text as an array of
                        // CashBackType. This happens only after resultCode passed.
                        cashBackType.list = BasePoJo.JSONArrayStrToArray(CashBackType.class, String.valueOf(cashBackType.list));
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(cashBackType);
                    } else {
                        requestBack.onFailed(-1, cashBackType.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The amount is passed on as the caller's string with no parsing or formatting, so its format
     * must already match what the server expects.
     */
    public static void payOrder(Context context, String transDesc, String transAmount, RequestBack<CommonResponseData> requestBack) {
        PayOrder payOrder = new PayOrder(transDesc, transAmount);
        PayOrderRequest request = signRequest(context, new PayOrderRequest(payOrder));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * An empty body. The reply's list is converted into PayType items in the same way as for
     * cash-back types.
     */
    public static void getPayTypes(Context context, RequestBack<PayTypes> requestBack) {
        PayTypesRequest request = signRequest(context, new PayTypesRequest(new JSONObject()));

        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    PayTypes payType = new PayTypes(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(payType.resultCode)) {
                        // The list is replaced by typed PayType items parsed from its own string
                        // form, before the token is saved and the caller is notified.
                        payType.list = BasePoJo.JSONArrayStrToArray(PayType.class, String.valueOf(payType.list));
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(payType);
                    } else {
                        requestBack.onFailed(-1, payType.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * Sends the order and returns the server's pay-order data as the response-side PayOrder type.
     * That type shares its simple name with the request body PayOrder.
     */
    public static void requestOrder(Context context, Order order, RequestBack<com.fendatia.app.pojo.response.body.PayOrder> requestBack) {
        OrderRequest request = signRequest(context, new OrderRequest(order));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    com.fendatia.app.pojo.response.body.PayOrder resp = new com.fendatia.app.pojo.response.body.PayOrder(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(resp.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        // The caller receives a second object parsed from the same data string,
                        // not resp. Both are built from identical text.
                        requestBack.onSuccess(new com.fendatia.app.pojo.response.body.PayOrder(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, resp.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * An empty body. The reply's list is converted into GatheringType items before the callback.
     */
    public static void getGatheringTypes(Context context, RequestBack<GatheringTypes> requestBack) {
        GatheringTypeRequest request = signRequest(context, new GatheringTypeRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    GatheringTypes gatheringType = new GatheringTypes(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(gatheringType.resultCode)) {
                        // The list is re-parsed from its string form into GatheringType items, the
                        // same step as for pay and cash-back types.
                        gatheringType.list = BasePoJo.JSONArrayStrToArray(GatheringType.class, String.valueOf(gatheringType.list));
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(gatheringType);
                    } else {
                        requestBack.onFailed(-1, gatheringType.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The resultCode is checked through a generic CommonResponseData, and only then is data parsed
     * into the specific BankInfos type. The caller therefore never receives a BankInfos built from
     * a refused reply.
     */
    public static void getBankInfos(Context context, BankCard bankCard, RequestBack<BankInfos> requestBack) {
        BankCardRequest request = signRequest(context, new BankCardRequest(bankCard));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    // The generic object exists only for the resultCode and resultDesc check. It
                    // is not passed on.
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new BankInfos(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The BindCard body is sent unchanged, and the outcome comes back as CommonResponseData.
     */
    public static void bindCard(Context context, BindCard bindCard, RequestBack<CommonResponseData> requestBack) {
        BindCardRequest request = signRequest(context, new BindCardRequest(bindCard));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * Uses the same BankCard body type as getBankInfos but a different request wrapper. The reply
     * is parsed into BankLists after the generic resultCode check.
     */
    public static void getBankList(Context context, BankCard bankCard, RequestBack<BankLists> requestBack) {
        BankListRequest request = signRequest(context, new BankListRequest(bankCard));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new BankLists(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The UserAuth body is sent as given. Success or failure comes back through commonBodyBack.
     */
    public static void userAuth(Context context, UserAuth userAuth, RequestBack<CommonResponseData> requestBack) {
        UserAuthRequest request = signRequest(context, new UserAuthRequest(userAuth));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * The UpdateUserInfo body is sent as given. Success or failure comes back through
     * commonBodyBack.
     */
    public static void updateUserInfo(Context context, UpdateUserInfo userInfo, RequestBack<CommonResponseData> requestBack) {
        UpdateUserInfoRequest request = signRequest(context, new UpdateUserInfoRequest(userInfo));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * Builds the request first so that its own mobileNo field can be passed to signRequest,
     * instead of the number stored in MobileInfoUtils.
     */
    public static void clientUpdate(Context context, RequestBack<ClientUpdate> requestBack) {
        ClientUpdateRequest request = new ClientUpdateRequest(new JSONObject());
        // signRequest writes the given number back into mobileNo, so the signed request carries
        // whatever mobileNo the new request held.
        request = signRequest(context, request.mobileNo, request);
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new ClientUpdate(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The body carries the app's version name. The second constructor argument is null.
     */
    public static void getUserInstructions(Context context, RequestBack<Instructions> requestBack) {
        // getAppVersionName is also written into clientVersion by signRequest, so the version
        // appears both in the body and in the common fields.
        UserInstruction instructions = new UserInstruction(MobileInfoUtils.getAppVersionName(context), null);
        UserInstructionRequest request = signRequest(context, new UserInstructionRequest(instructions));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new Instructions(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * Requests the banner items through a SystemNotification body. Its noticeId is filled with the
     * app version name, not with a notice id.
     */
    public static void getBanners(Context context, RequestBack<BannerItems> requestBack) {
        SystemNotification systemNotification = new SystemNotification(null);
        // The field is set after construction with a null argument and before signing, so the
        // value is part of the signed string.
        systemNotification.noticeId = MobileInfoUtils.getAppVersionName(context);
        SystemNotificationRequest request = signRequest(context, new SystemNotificationRequest(systemNotification));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new BannerItems(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * An empty body. The reply is parsed into UserInfo after the generic resultCode check.
     */
    public static void getUserInfos(Context context, RequestBack<UserInfo> requestBack) {
        UserInfoRequest request = signRequest(context, new UserInfoRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(new UserInfo(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * The caller's FindPass object is changed in place: after the call, its passWord holds the
     * hash, not the plain text.
     */
    public static void findPass(Context context, FindPass findPass, RequestBack<CommonResponseData> requestBack) {
        // The hash uses the phone number from the body. For example, phoneNo 555 and password abc
        // hash the text 555abc.
        findPass.passWord = encodePass(findPass.phoneNo, findPass.passWord);
        FindPassRequest request = new FindPassRequest(findPass);
        // Signed with the phone number from the body; the number stored in MobileInfoUtils is not
        // used.
        request = signRequest(context, findPass.phoneNo, request);
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * Both passwords are hashed with the stored mobile number, the same scheme that login and
     * registration use, so old and new values are in the same hashed form.
     */
    public static void resetPass(Context context, String oldPass, String newPass, RequestBack<CommonResponseData> requestBack) {
        ResetPass resetPass = new ResetPass(encodePass(MobileInfoUtils.getMobileNo(), oldPass), encodePass(MobileInfoUtils.getMobileNo(), newPass));
        ResetPassRequest request = signRequest(context, new ResetPassRequest(resetPass));
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * An empty body. The reply's list is turned into HomeItem objects after resultCode passed.
     */
    public static void showItems(Context context, RequestBack<HomeItems> requestBack) {
        ShowHomeRequest request = signRequest(context, new ShowHomeRequest(new JSONObject()));
        basePostRequest(StaticParam.BASE_API, request.toString(), new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    HomeItems list = new HomeItems(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(list.resultCode)) {
                        // Replaces list with typed HomeItem items parsed from its own string form.
                        list.list = BasePoJo.JSONArrayStrToArray(HomeItem.class, String.valueOf(list.list));
                        MobileInfoUtils.saveToken(baseResponse.token);
                        requestBack.onSuccess(list);
                    } else {
                        requestBack.onFailed(-1, list.resultDesc);
                    }
                } else {
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        });
    }

    /**
     * Signs with the entered mobile number rather than the stored one. On success, commonBodyBack
     * stores the token returned by the server.
     */
    public static void login(Context context, String mobileNo, String pass, RequestBack<CommonResponseData> requestBack) {
        // The body is created from null and then given only the hashed password. The mobile number
        // travels in the common mobileNo field set by signRequest.
        UserLogin login = new UserLogin(null);
        // With mobileNo 555 and pass abc, the text hashed is 555abc, the same scheme encodePass
        // applies everywhere in this class.
        login.passWord = encodePass(mobileNo, pass);
        UserLoginRequest request = new UserLoginRequest(login);
        // The default token is put on the request before signRequest runs, because signing hashes
        // the request's string form as it stands at that moment.
        request.token = StaticParam.DEFAULT_TOKEN;
        request = signRequest(context, mobileNo, request);
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * The caller's UserRegister object is changed in place: its passWord is replaced by the hash
     * of mobileNo plus the plain password.
     */
    public static void registerUser(Context context, String mobileNo, UserRegister userRegister, RequestBack<CommonResponseData> requestBack) {
        userRegister.passWord = encodePass(mobileNo, userRegister.passWord);
        RegisterRequest request = new RegisterRequest(userRegister);
        // Signed with the mobile number passed in, not the stored one.
        request = signRequest(context, mobileNo, request);

        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * Only the SMS type goes in the body. The target number travels in the common mobileNo field
     * through signRequest.
     */
    public static void getSmsCode(Context context, String mobile, SmsTypeEnum smsType, RequestBack<CommonResponseData> requestBack) {
        SmsType type = new SmsType(null);
        // The enum's getType value is sent, not the enum name.
        type.smsType = smsType.getType();
        GetSmsRequest request = new GetSmsRequest(type);
        request = signRequest(context, mobile, request);
        basePostRequest(StaticParam.BASE_API, request.toString(), commonBodyBack(requestBack));
    }

    /**
     * A shared reply handler for every call whose caller wants a CommonResponseData. It is also
     * used by the first emit overload.
     */
    private static BodyBack<BaseResponse> commonBodyBack(RequestBack<CommonResponseData> requestBack) {
        return new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (requestBack == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    // Success needs respCode and resultCode both equal to
                    // StaticParam.RESPONSE_SUCCESS. A null code counts as failure.
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        // The caller gets a fresh object parsed from the same data string, not the
                        // response object used for the check.
                        requestBack.onSuccess(new CommonResponseData(String.valueOf(baseResponse.data)));
                    } else {
                        requestBack.onFailed(-1, response.resultDesc);
                    }
                } else {
                    // This handler checks for an invalidated token in this branch too, so a logout
                    // also happens from here, not only in basePostRequest.
                    tokenIsExpiredThenQuitSession(baseResponse.respCode);
                    requestBack.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (requestBack == null)
                    return;
                requestBack.onFailed(code, desc);
            }
        };
    }

    /**
     * Logs the payload, then posts it on ThreadUtils.executor. Every outcome is funnelled into
     * bodyBack on the main thread: success only for HTTP 200 with a non-empty body, a successful
     * respCode and non-null data.
     */
    private static void basePostRequest(final String url, final String dataStr, final BodyBack<BaseResponse> bodyBack) {
        Logger.d("url=" + url + ", dataStr= %s", dataStr);
        final HttpUtils.IWebCallback iWebCallback = new HttpUtils.IWebCallback() {
            @Override
            public void onCallback(int code, String errorStr, Map<String, List<String>> header, byte[] data) {
                // Only HTTP 200 is treated as an answer. Any other code goes to onFailed with
                // errorStr.
                if (code == 200) {
                    // A null or zero-length body at 200 is reported as "data is null" with code
                    // 200.
                    if (data != null && data.length != 0) {
                        // The raw bytes are decoded with StaticParam.DEFAULT_ENCODE, the same
                        // charset used to encode the request. BaseResponse then parses the text
                        // into respCode, respDesc, token and data.
                        BaseResponse response = new BaseResponse(new String(data, Charset.forName(StaticParam.DEFAULT_ENCODE)));
                        Logger.d("response data=" + response);
                        // A failing respCode ends here with code 200 and respDesc. An
                        // invalidated-token code first triggers the logout.
                        if (!RequestUtils.checkResponseCode(response.respCode)) {
                            tokenIsExpiredThenQuitSession(response.respCode);
                            if (bodyBack != null)
                                bodyBack.onFailed(code, response.respDesc);
                            return;
                        }
                        // A successful envelope without data is still a failure, so onSuccess
                        // handlers may rely on data being non-null.
                        if (response.data == null) {
                            if (bodyBack != null)
                                bodyBack.onFailed(code, "response data is null");
                            return;
                        }
                        if (bodyBack != null)
                            bodyBack.onSuccess(response);
                    } else {
                        if (bodyBack != null)
                            bodyBack.onFailed(code, "data is null");
                    }
                } else {
                    if (bodyBack != null)
                        bodyBack.onFailed(code, errorStr);
                }

            }

            @Override
            public void onFail(int code, String message) {
                // A transport failure reported by HttpUtils, passed straight on with its code and
                // message.
                bodyBack.onFailed(code, message);
            }
        };


        // The network call runs off the main thread. The callback it gets is wrapped by
        // onMainThread, so bodyBack and the caller's RequestBack still run on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The payload is encoded to bytes with StaticParam.DEFAULT_ENCODE, the charset the
                // reply is decoded with.
                HttpUtils.getInstance().postURLResponse(url, null, dataStr.getBytes(Charset.forName(StaticParam.DEFAULT_ENCODE)), onMainThread(iWebCallback));
            }
        };
        // The post is only queued. The method returns at once, and results arrive later through
        // the wrapped callback.
        ThreadUtils.executor.execute(runnable);
    }

    /**
     * The post runs on a worker thread, but the callers update views, start screens and log out
     * in their callbacks, so the answer is handed on to the main thread.
     */
    private static HttpUtils.IWebCallback onMainThread(final HttpUtils.IWebCallback callback) {
        // The Handler is bound to the main looper, not to the calling thread, so it posts to the
        // main thread even though it is used from the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new HttpUtils.IWebCallback() {
            @Override
            public void onCallback(final int code, final String errorStr, final Map<String, List<String>> header, final byte[] data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(code, errorStr, header, data);
                    }
                });
            }

            @Override
            public void onFail(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(code, message);
                    }
                });
            }
        };
    }

    /**
     * Hashes the mobile number followed by the password, so the same password gives different
     * hashes for different numbers. For example, 555 and abc give MD5 of 555abc, and MD5Utils is
     * called with false as its second argument.
     */
    private static String encodePass(String mobileNo, String passWord) {
        String newPass = mobileNo + passWord;
        newPass = MD5Utils.MD5(newPass, false);
        return newPass;
    }

    /**
     * Signs with the mobile number currently stored in MobileInfoUtils. Calls made before a number
     * is known use the other overload and pass one in.
     */
    public static <T extends BaseRequest> T signRequest(final Context context, T tbaseRequest) {
        String mobileNo = MobileInfoUtils.getMobileNo();
        return signRequest(context, mobileNo, tbaseRequest);
    }

    /**
     * Fills the common fields and then signs. The order matters, because the signature is computed
     * over the request's string form after clientVersion, logNo and mobileNo are set.
     */
    public static <T extends BaseRequest> T signRequest(final Context context, String mobileNo, T tbaseRequest) {
        BaseRequest baseRequest = tbaseRequest;
        // These three fields are overwritten on every call, so any values the caller set in them
        // are replaced.
        baseRequest.clientVersion = MobileInfoUtils.getAppVersionName(context);
        baseRequest.logNo = MobileInfoUtils.getLogNo();
        baseRequest.mobileNo = mobileNo;
        try {
            // The string form is URL-encoded with DEFAULT_ENCODE, hashed with MD5Utils.MD5, and
            // upper-cased. A lower-case hex digest such as 0a1b... is sent as 0A1B....
            baseRequest.sign = MD5Utils.MD5(URLEncoder.encode(baseRequest.toString(), StaticParam.DEFAULT_ENCODE), false).toUpperCase();
        } catch (Exception e) {
            // Encoding or hashing errors are only logged. The request is then returned and sent
            // with sign keeping its previous value.
            Logger.e("error", e);
        }
        return tbaseRequest;
    }

    /**
     * Null is treated as failure, so a reply missing its code is never taken as success.
     */
    private static boolean checkResponseCode(String code) {
        return code != null && StaticParam.RESPONSE_SUCCESS.equals(code);
    }

    /**
     * Logs out only when the code equals StaticParam.RESPONSE_CODE_TOKEN_INVALIDATED exactly. The
     * returned flag is not read by any caller in this class.
     */
    private static boolean tokenIsExpiredThenQuitSession(String code) {
        boolean tokenIsExpired = code != null && StaticParam.RESPONSE_CODE_TOKEN_INVALIDATED.equals(code);
        if (tokenIsExpired) {
            Logger.d(" will logout!", tokenIsExpired);
            AppManager.logout();
        }
        return tokenIsExpired;
    }

    /**
     * A generic entry point for any BaseRequest. It is signed with the stored mobile number, and
     * the reply is handed back as CommonResponseData through commonBodyBack.
     */
    public static void emit(Context context, BaseRequest request, RequestBack<CommonResponseData> callback) {
        BasePoJo param = signRequest(context, request);
        basePostRequest(StaticParam.BASE_API, param.toString(), commonBodyBack(callback));
    }

    @SuppressWarnings("unchecked")
    public static void emit(Context context, BaseRequest request, RequestBack callback, Class serializedClass) {
        BasePoJo param = signRequest(context, request);
        BodyBack bodyBack = new BodyBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (callback == null)
                    return;
                if (RequestUtils.checkResponseCode(baseResponse.respCode)) {
                    CommonResponseData response = new CommonResponseData(String.valueOf(baseResponse.data));
                    if (RequestUtils.checkResponseCode(response.resultCode)) {
                        MobileInfoUtils.saveToken(baseResponse.token);
                        // Reflector.create is given the same text the other handlers parse. A null
                        // result leads to the generic fallback below.
                        Object data = Reflector.create(serializedClass, new Object[]{String.valueOf(baseResponse.data)});
                        if (data != null) {
                            // The cast is unchecked. A serializedClass that is not a
                            // BaseResponseData would fail here, on the main thread.
                            callback.onSuccess((BaseResponseData) data);
                            return;
                        }
                        // Used when Reflector.create gave null, so the caller still gets
                        // onSuccess, with the generic CommonResponseData instead of the requested
                        // type.
                        callback.onSuccess(new CommonResponseData(String.valueOf(baseResponse.data)));
                    } else {
                        callback.onFailed(-1, response.resultDesc);
                    }
                } else {
                    // Like commonBodyBack, this handler checks for an invalidated token before
                    // reporting the failure with -1.
                    tokenIsExpiredThenQuitSession(baseResponse.respCode);
                    callback.onFailed(-1, baseResponse.respDesc);
                }

            }

            @Override
            public void onFailed(int code, String desc) {
                if (callback == null)
                    return;
                callback.onFailed(code, desc);
            }
        };
        // The bodyBack is raw-typed, so the compiler does not check it against basePostRequest's
        // parameter type; the call relies on the unchecked conversion allowed by
        // @SuppressWarnings.
        basePostRequest(StaticParam.BASE_API, param.toString(), bodyBack);
    }

}
