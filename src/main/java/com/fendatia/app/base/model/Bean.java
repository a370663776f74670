package com.fendatia.app.base.model;

/**
 * One row of generated test data: a view type, its index, the text and a mark.
 */
public class Bean {

    private int type;
    private int index;
    private String content;
    private String mark;

    public Bean(int type, int index, String content, String mark) {
        this.type = type;
        this.index = index;
        this.content = content;
        this.mark = mark;
    }

}
