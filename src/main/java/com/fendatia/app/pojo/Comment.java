/*
 * Carries a news item's mark and the comment text, and its only constructor hands JSON text to
 * BasePoJo.
 */
package com.fendatia.app.pojo;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：评论
 */

public class Comment extends BasePoJo {
    @FieldDesc(key = "newsMark")
    public String newsMark;  //新闻标识
    @FieldDesc(key = "commentInfo")
    public String commentInfo;  //评论

    public Comment(String json) {
        super(json);
    }
}
