/*
 * Describes one category node; subcategories nests further nodes of the same type and may be null.
 */
package com.dalretia.service.category;

import com.dalretia.base.bean.GenericlBean;

import java.util.List;

public class CategoryBean extends GenericlBean {
    public Integer id;
    public String name;

    public List<CategoryBean> subcategories;
}
