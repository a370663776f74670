/*
 * Holds one page of diary transaction records with paging counts; results starts as an empty list.
 */
package com.dalretia.service.ledger;

import com.dalretia.base.bean.GenericlBean;

import java.util.ArrayList;
import java.util.List;

public class TransactionFlowSetBean extends GenericlBean {
    public Integer page;
    public Integer count;
    public Integer pages;

    public List<TransactionItemBean> results = new ArrayList<>();
}
