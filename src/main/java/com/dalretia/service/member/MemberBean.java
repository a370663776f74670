/*
 * Maps one member record from a followers response and derives a display name and an avatar path
 * from its fields.
 */
package com.dalretia.service.member;

import com.dalretia.base.bean.GenericlBean;

import java.util.ArrayList;
import java.util.List;

import net.ixkit.land.StringHelper;

public class MemberBean extends GenericlBean {
    public String username;
    public String id;
    public String title;
    public String url;
    public List<AvatarBean> avatars  = new ArrayList<>();

    public Throwable getError(){
        return new Throwable("");
    }

    /**
     * A non-empty title wins; otherwise username is returned, which may itself be null.
     */
    public String getNickName(){
        if(StringHelper.isEmpty(this.title)){
            return this.username;
        }
        return this.title;
    }

    public String getAvatarPath(){

        // With no avatars this yields an empty string; otherwise the first avatar's url, which may
        // be null.
        if(avatars == null || avatars.size() < 1){
            return "";
        }
        return avatars.get(0).url;
    }

}
