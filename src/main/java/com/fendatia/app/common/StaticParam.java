/*
 * Holds app-wide constants: intent and storage keys, API service names and response codes, shared
 * date formats, and a RecyclerView decoration. It also keeps two lookup tables. Banks are
 * described three ways: string codes mapped to logo and name resources, two position-indexed
 * resource arrays, and integer ids mapped to BankListItem objects. Home menu items are ten-digit
 * id strings mapped to icons, activity classes and label strings. The maps are built when the
 * class loads, so the resource ids and activity classes are resolved once and shared by every
 * caller.
 */
package com.fendatia.app.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendatia.app.AppConfig;
import com.fendatia.app.R;
import com.fendatia.app.activity.main.auth.AuthActivity;
import com.fendatia.app.activity.main.funny.FunnyActivity;
import com.fendatia.app.activity.main.game.GameActivity;
import com.fendatia.app.activity.main.gathering.GatheringActivity;
import com.fendatia.app.activity.main.gift.GiftActivity;
import com.fendatia.app.activity.main.homes.HomesActivity;
import com.fendatia.app.activity.main.more.HomesMoreActivity;
import com.fendatia.app.activity.main.oil.OilActivity;
import com.fendatia.app.activity.main.phone.PhoneActivity;
import com.fendatia.app.activity.main.repayment.RepaymentActivity;
import com.fendatia.app.activity.main.traffic.TrafficActivity;
import com.fendatia.app.pojo.BankListItem;
import com.fendatia.app.pojo.MainItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class StaticParam {

    /**
     * The bank codes from ABC to NOPAY are the keys of bankLogo and bankLogoName. ECITIC holds the
     * string "CITIC" and NOPAY holds "unionpay", so a lookup must use those values, not the
     * constant names.
     */
    public static final String

            KEY_LOG_NO = "LogNo",

    KEY_TOKEN = "Token",

    KEY_MOBILE_NO = "MobileNo",

            LINE = "\n",

    DOT = ".",

    ABC = "ABC", BOC = "BOC", ICBC = "ICBC", CCB = "CCB", CMB = "CMB",
            BCM = "BCM", CMBC = "CMBC", CEB = "CEB", PSBC = "PSBC", ECITIC = "CITIC",
            PABC = "PABC", SPDB = "SPDB", CIB = "CIB", GDB = "GDB", NOPAY = "unionpay",

    ADD_BANK_CARD_TYPE = "add_bank_card_type",

    WEB_URL = "web_url",

    PASS_TYPE = "pass_type",

    BUSINESS_DETAILS = "business_details",

    IS_FAST = "is_fast",

            ZERO = "0",

    TYPE_ANDROID = "00",

    PAY_RESULT = "pay_result",

    REAL_MONEY = "real_money";

    /**
     * Two distinct ints that tell login and payment passwords apart.
     */
    public static final int

    TYPE_LOGIN_PASS = 1, TYPE_PAY_PASS = 2;

    /**
     * Ids run from 1 to 14 with no gaps. Id minus one is therefore a valid index into the 14-entry
     * BANK_IMG_IDS and BANK_TEXT_IDS arrays; for example, BANK_GDB is 11 and reads index 10,
     * bank_gdb. Adding a bank means extending both arrays and allBankListItems in step.
     */
    public static final int

            BANK_ICBC = 1,
            BANK_ABC = 2,
            BANK_BOC = 3,
            BANK_CCB = 4,
            BANK_CMB = 5,
            BANK_BCM = 6,
            BANK_CMBC = 7,
            BANK_CEB = 8,
            BANK_PSBC = 9,
            BANK_ECITIC = 10,
            BANK_GDB = 11,
            BANK_SPDB = 12,
            BANK_CIB = 13,
            BANK_PAB = 14
    ;

    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass. It
     * holds 15 entries, including NOPAY, which has no numeric BANK_ id. get returns null for an
     * unknown code, and unboxing that null into an int throws NullPointerException, so callers
     * need a fallback.
     */
    public static final HashMap<String, Integer>
            bankLogo = new HashMap<String, Integer>() {{
        put(ICBC, R.drawable.bank_icbc);
        put(ABC, R.drawable.bank_abc);
        put(BOC, R.drawable.bank_boc);
        put(CCB, R.drawable.bank_ccb);
        put(CMB, R.drawable.bank_cmb);
        put(BCM, R.drawable.bank_bcm);
        put(CMBC, R.drawable.bank_cmbc);
        put(CEB, R.drawable.bank_ceb);
        put(PSBC, R.drawable.bank_psbc);
        put(ECITIC, R.drawable.bank_ecitic);
        put(PABC, R.drawable.bank_pab);
        put(SPDB, R.drawable.bank_spdb);
        put(CIB, R.drawable.bank_cib);
        put(GDB, R.drawable.bank_gdb);
        put(NOPAY, R.drawable.bank_no_pay);
    }}, bankLogoName = new HashMap<String, Integer>() {{
        put(ICBC, R.string.icbc_text);
        put(ABC, R.string.abc_text);
        put(BOC, R.string.boc_text);
        put(CCB, R.string.ccb_text);
        put(CMB, R.string.cmb_text);
        put(BCM, R.string.bcm_text);
        put(CMBC, R.string.cmbc_text);
        put(CEB, R.string.ceb_text);
        put(PSBC, R.string.psbc_text);
        put(ECITIC, R.string.ecitic_text);
        put(PABC, R.string.pab_text);
        put(SPDB, R.string.spdb_text);
        put(CIB, R.string.cib_text);
        put(GDB, R.string.gdb_text);
        put(NOPAY, R.string.no_pay);
    }};

    /**
     * Indexed by position, so the order here must match whatever indexes it; index i holds BANK_
     * id i+1, as in BANK_TEXT_IDS.
     */
    public static final int[] BANK_IMG_IDS = {
            R.drawable.bank_icbc,
            R.drawable.bank_abc,
            R.drawable.bank_boc,
            R.drawable.bank_ccb,
            R.drawable.bank_cmb,
            R.drawable.bank_bcm,
            R.drawable.bank_cmbc,
            R.drawable.bank_ceb,
            R.drawable.bank_psbc,
            R.drawable.bank_ecitic,
            R.drawable.bank_gdb,
            R.drawable.bank_spdb,
            R.drawable.bank_cib,
            R.drawable.bank_pab
    };

    /**
     * In the same order as BANK_IMG_IDS, so the same index gives a matching logo and name.
     */
    public static final int[] BANK_TEXT_IDS = {
            R.string.icbc_text,
            R.string.abc_text,
            R.string.boc_text,
            R.string.ccb_text,
            R.string.cmb_text,
            R.string.bcm_text,
            R.string.cmbc_text,
            R.string.ceb_text,
            R.string.psbc_text,
            R.string.ecitic_text,
            R.string.gdb_text,
            R.string.spdb_text,
            R.string.cib_text,
            R.string.pab_text
    };

    /**
     * Each id is a key in itemImage and itemText_discard. Every id except ITEM_BANKCARD is also a
     * key in itemClass.
     */
    public static final String ITEM_AUTH = "1000000002",
            ITEM_REPAYMENT = "1000000004",
            ITEM_GIFT = "1000000005",
            ITEM_PHONE = "1000000006",
            ITEM_HOMES = "1000000007",
            ITEM_GAME = "1000000008",
            ITEM_OIL = "1000000009",
            ITEM_TRAFFIC = "1000000010",
            ITEM_FUNNY = "1000000011",
            ITEM_MORE = "1100000000",

    ITEM_GATHERING = "1000000001",
            ITEM_BANKCARD = "1000000003";

    /**
     * Keys for passing the chosen gathering way and card details (number, owner, validity date,
     * CVV) between screens.
     */
    public static final String GATHERING_WAY = "gathering_way",
            GATHERING_CARD = "gathering_card",
            GATHERING_CARD_Owner = "gathering_card_owner",
            GATHERING_CARD_ValidateDate = "gathering_card_validate_date",
            GATHERING_CARD_CVV = "gathering_card_cvv";

    /**
     * Keys for the fields collected during password recovery: name, ID card, phone number and SMS
     * code.
     */
    public static final String FIND_PASS_NAME = "find_pass_name",
            FIND_PASS_IDCARD = "find_pass_idcard",
            FIND_PASS_PHONE_NO = "find_pass_phone_no",
            FIND_PASS_SMS_CODE = "find_pass_sms_code";

    /**
     * Not final and has no initializer, so it is null until some code assigns it.
     */
    public static String SHOP_URL;

    /**
     * The decoration holds no state, so this one instance can be added to several RecyclerViews.
     */
    public static final RecyclerView.ItemDecoration DEFAULT_ITEM_DECORATION = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Arguments are left, top, right and bottom in pixels. Each item gets a 1-pixel gap on
            // its left and below it, with none on top or right.
            outRect.set(1, 0, 0, 1);
        }
    };


    /**
     * HH is the 24-hour field, so 13:05 formats as 13:05. SimpleDateFormat is not thread-safe, so
     * these shared instances must not be used from several threads at once.
     */
    public static final SimpleDateFormat
            FORMAT_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd"),
            FORMAT_HOUR = new SimpleDateFormat("HH:mm:ss");

    /**
     * BASE_API is computed when this class loads, so it uses the value AppConfig.ROOT has at that
     * moment. DEFAULT_TOKEN and RESPONSE_SUCCESS are both "0000", while "0001" is the
     * token-invalidated response code. The SERVICE_ strings are request type names.
     */
    public static final String BASE_URL = AppConfig.ROOT,
            BASE_API = BASE_URL + "/prep/prep.do",

    DATA = "data",
            DEFAULT_ENCODE = "UTF-8",

    DEFAULT_TOKEN = "0000", DEFAULT_SIGN = "AAAAAAAAAAAAAAAA",

    RESPONSE_CODE_TOKEN_INVALIDATED = "0001", RESPONSE_SUCCESS = "0000",

    SERVICE_TYPE_GATHERING = "reqCollectModel",
            SERVICE_TYPE_PAY = "reqPayModel",
            SERVICE_GET_BALANCE = "reqAccountBalance",
            SERVICE_PAY = "reqOrderPay",
            SERVICE_TYPE_CASH_BACK = "reqCashType",
            SERVICE_CASH_BACK = "reqExtractCash",
            SERVICE_BIND_CARD = "reqBankCardBind",
            SERVICE_CARD_INFO = "reqCardInfo",
            SERVICE_CARD_DEFAULT = "reqCardDefault",
            SERVICE_UNBIND_CARD = "reqBankCardUnBind",
            SERVICE_FEE_UPDATE = "reqFeeUpdate",
            SERVICE_SHOW_HOME = "reqHomeShow",
            SERVICE_TRADE_HISTORY = "reqTradeRecord",
            SERVICE_GET_BANK_CARD_INFO = "reqBankCardInfo",
            SERVICE_GET_BANK_INFO = "reqBankInfo",
            SERVICE_GET_SMS = "reqSmsCode",
            SERVICE_REGISTER = "reqUserRegister",
            SERVICE_LOGIN = "reqUserLogin",
            SERVICE_QUERY_ORDER = "reqOrderQuery",
            SERVICE_FIND_PASS = "reqFindUserPwd",
            SERVICE_RESET_PASS = "reqResetUserPwd",

    SERVICE_USER_INFO = "reqUserInfo",//用户认证信息
            SERVICE_UPDATE_USER_INFO = "reqUserInfoUpdate",
            SERVICE_USER_AUTH = "reqUserRealName2",
            SERVICE_SHOP = "reqShop",

    SERVICE_USER_INTEGRAL = "reqUserIntegral",//返现概要
            SERVICE_USER_LEVEL = "reqUserLevel", //查询用户等级
            SERVICE_USER_INSTRUCTION = "reqUserInstruction", //用户等级&权益说明
            SERVICE_CLIENT_UPDATE = "reqClientUpdate",
            SERVICE_NOTIFICATION = "reqNoticeInfo",
            SERVICE_REQUEST_ORDER = "reqRequestOrder",
            SERVICE_TRADE_DETAIL = "reqTradeDetail";


    /**
     * Starts empty and is filled by code elsewhere. HashMap is not synchronized, so writes and
     * reads from different threads need outside coordination.
     */
    public static final HashMap<String, MainItem> allMainItems = new HashMap<>();

    /**
     * Twelve entries, one per ITEM_ id, including ITEM_BANKCARD and ITEM_MORE.
     */
    public static final HashMap<String, Integer> itemImage = new HashMap<String, Integer>() {{
        put(ITEM_GATHERING, R.drawable.item_1);
        put(ITEM_AUTH, R.drawable.item_3);
        put(ITEM_BANKCARD, R.drawable.bank_card);
        put(ITEM_REPAYMENT, R.drawable.item_4);
        put(ITEM_GIFT, R.drawable.item_5);
        put(ITEM_PHONE, R.drawable.item_6);
        put(ITEM_HOMES, R.drawable.item_7);
        put(ITEM_GAME, R.drawable.item_8);
        put(ITEM_OIL, R.drawable.item_9);
        put(ITEM_TRAFFIC, R.drawable.item_10);
        put(ITEM_FUNNY, R.drawable.item_11);
        put(ITEM_MORE, R.drawable.item_12);
    }};

    /**
     * Eleven entries: ITEM_BANKCARD has an icon and label but no class here, so
     * itemClass.get(ITEM_BANKCARD) returns null. The raw Class type means callers get no
     * compile-time check that the value is an Activity.
     */
    public static final HashMap<String, Class> itemClass = new HashMap<String, Class>() {{
        put(ITEM_GATHERING, GatheringActivity.class);
        put(ITEM_AUTH, AuthActivity.class);
        put(ITEM_REPAYMENT, RepaymentActivity.class);
        put(ITEM_GIFT, GiftActivity.class);
        put(ITEM_PHONE, PhoneActivity.class);
        put(ITEM_HOMES, HomesActivity.class);
        put(ITEM_GAME, GameActivity.class);
        put(ITEM_OIL, OilActivity.class);
        put(ITEM_TRAFFIC, TrafficActivity.class);
        put(ITEM_FUNNY, FunnyActivity.class);
        put(ITEM_MORE, HomesMoreActivity.class);
    }};

    /**
     * Has the same twelve keys as itemImage, mapping each to a label string resource.
     */
    public static final HashMap<String, Integer> itemText_discard = new HashMap<String, Integer>() {{
        put(ITEM_GATHERING, R.string.gathering_text);
        put(ITEM_AUTH, R.string.auth_text);
        put(ITEM_BANKCARD, R.string.bank_card_text);
        put(ITEM_REPAYMENT, R.string.repayment_text);
        put(ITEM_GIFT, R.string.gift_text);
        put(ITEM_PHONE, R.string.phone_text);
        put(ITEM_HOMES, R.string.homes_text);
        put(ITEM_GAME, R.string.game_text);
        put(ITEM_OIL, R.string.oil_text);
        put(ITEM_TRAFFIC, R.string.traffic_text);
        put(ITEM_FUNNY, R.string.funny_text);
        put(ITEM_MORE, R.string.more_text);
    }};


    /**
     * Keyed by the numeric BANK_ ids. Each BankListItem receives the id twice, then the same logo
     * and name resources that BANK_IMG_IDS and BANK_TEXT_IDS hold at index id minus one.
     */
    public static final HashMap<Integer, BankListItem> allBankListItems = new HashMap<Integer, BankListItem>() {{
        put(BANK_ICBC, new BankListItem(BANK_ICBC, BANK_ICBC, R.drawable.bank_icbc, R.string.icbc_text));
        put(BANK_ABC, new BankListItem(BANK_ABC, BANK_ABC, R.drawable.bank_abc, R.string.abc_text));
        put(BANK_BOC, new BankListItem(BANK_BOC, BANK_BOC, R.drawable.bank_boc, R.string.boc_text));
        put(BANK_CCB, new BankListItem(BANK_CCB, BANK_CCB, R.drawable.bank_ccb, R.string.ccb_text));
        put(BANK_CMB, new BankListItem(BANK_CMB, BANK_CMB, R.drawable.bank_cmb, R.string.cmb_text));
        put(BANK_BCM, new BankListItem(BANK_BCM, BANK_BCM, R.drawable.bank_bcm, R.string.bcm_text));
        put(BANK_CMBC, new BankListItem(BANK_CMBC, BANK_CMBC, R.drawable.bank_cmbc, R.string.cmbc_text));
        put(BANK_CEB, new BankListItem(BANK_CEB, BANK_CEB, R.drawable.bank_ceb, R.string.ceb_text));
        put(BANK_PSBC, new BankListItem(BANK_PSBC, BANK_PSBC, R.drawable.bank_psbc, R.string.psbc_text));
        put(BANK_ECITIC, new BankListItem(BANK_ECITIC, BANK_ECITIC, R.drawable.bank_ecitic, R.string.ecitic_text));
        put(BANK_GDB, new BankListItem(BANK_GDB, BANK_GDB, R.drawable.bank_gdb, R.string.gdb_text));
        put(BANK_SPDB, new BankListItem(BANK_SPDB, BANK_SPDB, R.drawable.bank_spdb, R.string.spdb_text));
        put(BANK_CIB, new BankListItem(BANK_CIB, BANK_CIB, R.drawable.bank_cib, R.string.cib_text));
        put(BANK_PAB, new BankListItem(BANK_PAB, BANK_PAB, R.drawable.bank_pab, R.string.pab_text));
    }};

    /**
     * 标记不需要重新拉取内容的键
     */
    public class BundleKey {

        /**
         * BundleKey is an inner class, but compile-time constant fields are allowed in it. Code
         * therefore reads these as StaticParam.BundleKey.NotPullUserInfo without an instance.
         */
        public static final String
                NotPullUpgradeInfo = "NotPullUpgradeInfo",//不需拉取更新内容状态
                NotPullUserInfo = "NotPullUserInfo";//不需拉取用户认证状态
    }

}
