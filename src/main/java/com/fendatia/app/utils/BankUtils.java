/*
 * Caches, per bind type, the banks offered and the user's bound cards in two static maps filled by
 * the update methods. Each update turns a server response into display items and replaces the
 * whole list for its type: DebitCard for cash-back, QuickPay for gathering, CreditCard for
 * repayment. Readers fetch with the same type key; the bank getter gives null for a type never
 * updated, while the card getter gives an empty list.
 */
package com.fendatia.app.utils;

import com.fendatia.app.common.BindTypeEnum;
import com.fendatia.app.common.ShowTypeEnum;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.BankCardItem;
import com.fendatia.app.pojo.BankListItem;
import com.fendatia.app.pojo.response.body.BankInfo;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.pojo.response.body.BankList;
import com.fendatia.app.pojo.response.body.BankLists;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bank Utils
 */
public class BankUtils {
    /**
     * 银行集合
     */
    private static final ConcurrentHashMap<String, ArrayList<BankListItem>> bankLists = new ConcurrentHashMap<>();
    /**
     * 银行卡集合
     */
    private static final ConcurrentHashMap<String, ArrayList<BankCardItem>> bankCards = new ConcurrentHashMap<>();

    /**
     * 获取银行
     *
     * @param type
     * @return
     */
    public static ArrayList<BankListItem> getBankListItems(String type) {
        // Returns the stored list itself, so changes the caller makes show in the cache; null
        // until the matching update has run.
        return bankLists.get(type);
    }

    /**
     * 获取银行卡
     *
     * @param type
     * @return
     */
    public static ArrayList<BankCardItem> getBankCardItems(String type) {
        // Until a card bind has stored a list for that type, there are no cards.
        ArrayList<BankCardItem> items = bankCards.get(type);
        // The empty list is new on each call and never stored, so adding to it leaves the cache
        // unchanged.
        return items != null ? items : new ArrayList<BankCardItem>();
    }

    /**
     * 获取银行集合
     *
     * @param bankLists
     * @return
     */
    private static ArrayList<BankListItem> getBankListItems(BankLists bankLists) {
        ArrayList<BankListItem> items = new ArrayList<>();
        // A null response yields an empty list, which the update still stores over any earlier
        // one.
        if (bankLists != null) {
            for (BankList bl : bankLists.list) {
                // Only banks whose showType equals the SHOW type are kept; bankId must be an
                // integer string, since Integer.valueOf throws NumberFormatException otherwise.
                if (ShowTypeEnum.SHOW.getType().equals(bl.showType))
                    items.add(StaticParam.allBankListItems.get(Integer.valueOf(bl.bankId)));
            }
        }
        return items;
    }

    /**
     * 获取银行卡集合
     *
     * @param bankInfos
     * @return
     */
    private static ArrayList<BankCardItem> getBankCardItems(BankInfos bankInfos) {
        ArrayList<BankCardItem> items = new ArrayList<>();
        if (bankInfos != null) {
            // Only the first card in server order is marked default: three cards give true, false,
            // false, whatever defaultSta says, though defaultSta is passed to the item too.
            boolean isDefault = true;
            for (BankInfo info : bankInfos.list) {
                // Logo image and display name are looked up in StaticParam maps keyed by logoName;
                // the phone and the whole BankInfo are kept on the item as well.
                BankCardItem item = new BankCardItem(info.logoName, info.cardType, info.cardTypeName, info.defaultSta, StaticParam.bankLogo.get(info.logoName), StaticParam.bankLogoName.get(info.logoName), info.cardNo, isDefault,info.bindId);
                item.phone = info.phone;
                item.bankInfo = info;
                items.add(item);
                if (isDefault)
                    isDefault = false;
            }
        }
        return items;
    }

    /*** 更新方法 ***/
    public static void updateCashBackBankLists(BankLists bankLists) {  //更新CashBackBank
        // Each update replaces the whole list for its type, so banks or cards missing from the new
        // response disappear from the cache.
        BankUtils.bankLists.put(BindTypeEnum.DebitCard.getType(), BankUtils.getBankListItems(bankLists));
    }

    public static void updateCashBackBankInfos(BankInfos bankInfos) { //更新CashBackBank
        // A null BankInfos stores an empty DebitCard list, which getBankCardItems then returns as
        // stored.
        BankUtils.bankCards.put(BindTypeEnum.DebitCard.getType(), BankUtils.getBankCardItems(bankInfos));
    }

    public static void updateGatheringBankLists(BankLists bankLists) {  //更新GatheringBank
        BankUtils.bankLists.put(BindTypeEnum.QuickPay.getType(), BankUtils.getBankListItems(bankLists));
    }

    public static void updateGatheringBankInfos(BankInfos bankInfos) {  //更新GatheringBank
        BankUtils.bankCards.put(BindTypeEnum.QuickPay.getType(), BankUtils.getBankCardItems(bankInfos));
    }

    public static void updateRepaymentBankLists(BankLists bankLists) {  //更新RepaymentBank
        BankUtils.bankLists.put(BindTypeEnum.CreditCard.getType(), BankUtils.getBankListItems(bankLists));
    }

    public static void updateRepaymentBankInfos(BankInfos bankInfos) {  //更新RepaymentBank
        BankUtils.bankCards.put(BindTypeEnum.CreditCard.getType(), BankUtils.getBankCardItems(bankInfos));
    }
}
