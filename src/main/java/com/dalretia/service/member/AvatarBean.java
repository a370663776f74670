/*
 * Holds one avatar entry of a member: an image url and its size.
 */
package com.dalretia.service.member;

import com.dalretia.base.bean.GenericlBean;

public class AvatarBean extends GenericlBean {
    public String url = null;
    public Integer size;
}
