/*
 * Holds a paged list of members along with the count, page and pages values from the response.
 */
package com.dalretia.service.member;

import com.dalretia.base.bean.GenericlBean;

import java.util.ArrayList;
import java.util.List;

public class MembersBean extends GenericlBean {

    public Integer count;
    public Integer page;
    public Integer pages;
    public List<MemberBean> results = new ArrayList<>();

}
