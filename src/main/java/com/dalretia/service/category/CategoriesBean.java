/*
 * Holds one page of categories together with its paging counts.
 */
package com.dalretia.service.category;

import com.dalretia.base.bean.GenericlBean;

import java.util.ArrayList;
import java.util.List;

public class CategoriesBean extends GenericlBean {
    public Integer page;
    public Integer count;
    public Integer pages;

    public List<CategoryBean> results = new ArrayList<>();

    @Override
    public boolean isValidate() {
        // All three counts must be present; results is not checked.
        return page != null && pages != null && count != null ;
    }

    public static boolean isValidate(List<CategoryBean> results) {
        // Only asks that the list is non-null, so an empty list passes.
        return results != null;
    }
}
