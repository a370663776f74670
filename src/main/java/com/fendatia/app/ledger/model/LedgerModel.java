/*
 * Holds the current user's ledger state and wraps the ledger service calls that change it: paged
 * transaction history, the account list and a two-step transfer. Diary paging keeps the last page
 * number the server returned, so pullRefresh restarts at page 0 and loadMore asks for the page
 * after it. listAccounts fills the account cache that both lookup methods search, and they return
 * null until it has run. A transfer marks itself in flight with a timestamp, asks the server for a
 * serial number, then repeats the transfer with it, clearing the mark on each outcome its
 * callbacks report.
 */
package com.fendatia.app.ledger.model;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.bean.ResponseBean;
import com.dalretia.service.ledger.AccountItemBean;
import com.dalretia.service.ledger.AccountsBean;
import com.dalretia.service.ledger.LedgerService;
import com.dalretia.service.ledger.TransactionFlowSetBean;
import com.fendatia.app.AppConfig;
import com.fendatia.app.base.WebServiceFailure;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.ixkit.land.StringHelper;

public class LedgerModel {

    /**
     * Page number last accepted from the server. loadMore reads it, but only diaries writes it,
     * once a response arrives.
     */
    private int _pageIndex = 0;
    /**
     * Cache of the user's accounts, replaced by each successful listAccounts; null until then.
     */
    List<AccountItemBean> _accounts = null;

    /**
     * Created lazily by getInstance. Instances from create() are separate and share none of its
     * paging, account or transfer state.
     */
    private static LedgerModel sInstance = null;

    /**
     * Private constructor.
     */
    private LedgerModel(){
    }

    public static LedgerModel create(){
        return new LedgerModel();
    }

    /**
     * Single Instance.
     * @return single Instance.
     */
    public static LedgerModel getInstance() {
        if (sInstance == null) {
            // double check.
            synchronized (LedgerModel.class) {
                if (sInstance == null) {
                    sInstance = new LedgerModel();
                    Logger.d("create new %s", sInstance);
                }
            }
        }

        return sInstance;
    }

    public void pullRefresh(final String userId, final WebEvent event){
        // Resetting first means a later loadMore asks for page 1 even if this refresh fails.
        _pageIndex = 0;
        diaries(_pageIndex, event );
    }

    public void loadMore(final String userId, final WebEvent event){
        // Does not advance _pageIndex itself, so two loadMore calls made before a response both
        // ask for the same page.
        final int nextPage = _pageIndex +1;
        diaries( nextPage, event );
    }

    private void diaries(int pageIndex, final WebEvent event){
        LedgerService.diary( pageIndex, true, new WebEvent<TransactionFlowSetBean>() {
            @Override
            public void onResponse(TransactionFlowSetBean response) {
                Logger.d("response %s", response);

                // Also catches a null response, since instanceof is false for null.
                if( !(response instanceof  TransactionFlowSetBean) ){
                    event.onFailure( new Throwable("Failed load") );
                    return;
                }

                // Only a load-more past the last page means "no more"; a refresh (page 0) always
                // hands its rows on, even when an earlier refresh already moved _pageIndex.
                if( pageIndex > 0 && response.page == _pageIndex ){
                    // Nulling results tells the caller there is nothing more. For example, with
                    // _pageIndex 3, asking for page 4 and getting page 3 back leaves _pageIndex at
                    // 3 and delivers no rows.
                    response.results = null;
                    event.onResponse(response);
                    return;
                }

                // Stores the page the server reports, not the one requested, so the next loadMore
                // counts from what was actually served.
                _pageIndex = response.page;

                event.onResponse(response);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d("onFailure", error);
                event.onFailure(error);
            }
        });
    }

    /**
     * get currency
     * @param currency currency code
     * @return the specific currency account
     */
    public AccountItemBean getAccountByCurrencyCode(String currency){
        // Returns the first cached account that matches by either rule below; null when the cache
        // is unset or empty or nothing matches.
        if( _accounts == null ){
            return null;
        }
        for(AccountItemBean item : _accounts) {
            AppConfig.Currencies match = AppConfig.Currencies.instanceById(item.currency);
            // An account whose currency id maps to HMT is matched on the enum's name rather than
            // on its currency_code.
            if( match!=null && match == AppConfig.Currencies.HMT && match.getName().equals(currency)) {
                return item;
            }

            // Otherwise compares currency_code; a null argument matches only an account whose code
            // is also null.
            if( item.currency_code != null ? item.currency_code.equals(currency) : currency == null ){
                return item;
            }
        }
        return null;
    }

    public AccountItemBean getAccountById(Long accountId){
        if( _accounts == null ){
            Logger.d("Miss getAccountById:%d, _accounts is NULL ?", accountId);
            return null;
        }

        for(AccountItemBean item : _accounts) {
            // Because equals is called on the cached id, a null accountId never matches, and
            // accounts without an id are skipped.
            if( item.id != null && item.id.equals(accountId) ) {
                return item;
            }
        }
        Logger.d("Miss getAccountById:%d", accountId);
        return null;
    }

    /**
     * List all accounts of current user
     *
     * @param event
     */
    public void listAccounts(final WebEvent event) {
        LedgerService.list(new WebEvent<AccountsBean>() {
            @Override
            public void onResponse(AccountsBean response) {
                Logger.d("response = %s", response);
                if( !(response instanceof  AccountsBean) ){
                    event.onFailure( new WebServiceFailure() );
                    return;
                }
                // Replaces the whole cache; a response with null results sends both lookups back
                // to returning null.
                _accounts = response.results;
                Logger.d("set new _accounts:%s", _accounts);
                event.onResponse(response);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d("onFailure", error);
                event.onFailure(error);
            }
        });
    }

    /**
     * A non-empty _timeStamp marks a transfer in flight, and _serial_no holds the server's serial
     * number between the two requests; cleanTimeStamp resets both.
     */
    private String _serial_no;
    private String _timeStamp;

    private void cleanTimeStamp(){
        _serial_no = null;
        _timeStamp = null;
        Logger.d("cleanTimeStamp");
    }

    /**
     * Start transfer to third account.
     * @param receiver_id  a remark account id.
     * @param account_id  remark account id
     * @param currency_code currency code of the balance
     * @param amount digit of balance
     * @param event
     */
    public void startTransfer(final String receiver_id,
                               final String account_id,
                               final String currency_code,
                               BigDecimal  amount,
                               final WebEvent event){

        // Refuses a second transfer while one is in flight, without touching the in-flight state.
        if( !StringHelper.isEmpty(_timeStamp) ){
            event.onFailure(new WebServiceFailure("still in transfering..."));
            return;
        }
        if( StringHelper.isEmpty(_timeStamp) ) {
            // Milliseconds since the epoch; the same value is sent with the first request and with
            // the confirming one in doTransfer.
            _timeStamp = String.valueOf(new Date().getTime());
        }
        WebEvent callback = new WebEvent<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                Logger.d("response = %s", response);
                if( !(response instanceof  ResponseBean) ){
                    event.onFailure( new WebServiceFailure() );
                    cleanTimeStamp();
                    return;
                }
                // Status 99 with a serial number means the server wants the transfer repeated with
                // that number; the in-flight mark stays set through that second step.
                if( 99 == response.status && response.getJsonData()!=null ){
                    final String serialNo = response.getJsonData().pickString("data.serial_no");
                    if( StringHelper.isEmpty(serialNo)) {
                        event.onFailure( new WebServiceFailure("Failed get serial_no") );
                        cleanTimeStamp();
                        return;
                    }
                    _serial_no = serialNo;
                    doTransfer(_serial_no, receiver_id,account_id,currency_code,amount,_timeStamp,event);
                    return;
                }
                // Any other status fails with the server's own message and ends the transfer.
                event.onFailure( new WebServiceFailure(response.message) );
                cleanTimeStamp();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d("onFailure", error);
                event.onFailure(error);
                cleanTimeStamp();
            }
        };
        // account_id must be a decimal long; otherwise parseLong throws NumberFormatException
        // before the request is made.
        LedgerService.transfer( _serial_no, Long.parseLong(account_id), currency_code, amount, receiver_id, _timeStamp,
                callback);
    }

    /**
     * Counts transfers confirmed with a receipt since the last reset.
     */
    private  int _submit_success_count;
    public boolean accountBalanceChanged(boolean reset){
        // For example, after two confirmed transfers the count is 2: a call with reset true
        // returns true and zeroes it, so the next call returns false.
        boolean changed = _submit_success_count > 0;
        if( reset ){
            _submit_success_count=0;
        }
        return changed;
    }

    private void doTransfer(final String serial_no, final String receiver_id,
                            final String account_id, final String currency_code,
                            BigDecimal  amount,
                            final String timeStamp,
                            final WebEvent event){
        final WebEvent callback = new WebEvent<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                Logger.d("response = %s", response);
                // Success needs status 0, a JSON body and a non-empty data.receipt_id; anything
                // else is reported as a generic failure.
                if( response != null && response.status == 0 && response.getJsonData()!=null ){
                    final String receipt_id = response.getJsonData().pickString("data.receipt_id");
                    Logger.d("pickString  receipt_id : %s", receipt_id);
                    if( !StringHelper.isEmpty(receipt_id) ) {
                        event.onResponse(response);
                        cleanTimeStamp();
                        // Incremented after the caller's onResponse, so a check made inside that
                        // callback still sees the old count.
                        _submit_success_count++;
                        return;
                    }
                }
                event.onFailure(new WebServiceFailure());
                cleanTimeStamp();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d("onFailure", error);
                event.onFailure(error);
                cleanTimeStamp();
            }
        };
        LedgerService.transfer( serial_no, Long.parseLong(account_id), currency_code, amount, receiver_id, timeStamp,
                callback);
    }
}
