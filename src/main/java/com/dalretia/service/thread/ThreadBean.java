/*
 * Maps one thread from a thread list, keeping its url object private and exposing only its index
 * path.
 */
package com.dalretia.service.thread;

import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.category.CategoryBean;

public class ThreadBean extends GenericlBean {

    public Integer id;
    public String title;
    public CategoryBean category;
    public Integer replies;
    public String started_on;
    public boolean is_closed;
    private UrlBean url;

    public String getUrlPath(){
        // Throws NullPointerException when the response carried no url object.
        return this.url.index;
    }

}
