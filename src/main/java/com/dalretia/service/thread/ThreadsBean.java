/*
 * Holds one page of threads plus count, page and pages values; isValidate accepts it only when all
 * three numbers are present.
 */
package com.dalretia.service.thread;

import com.dalretia.base.bean.GenericlBean;

import java.util.ArrayList;
import java.util.List;

public class ThreadsBean extends GenericlBean {

    public Integer count;
    public Integer page;
    public Integer pages;
    public List<ThreadBean> results = new ArrayList<>();

    @Override
    public boolean isValidate(){
        // results is not checked, so a page with an empty list still validates.
        if(page == null){
            return false;
        }
        if(pages == null){
            return false;
        }
        if(count == null){
            return false;
        }
        return true;
    }

}
