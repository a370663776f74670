/*
 * One row of the course list: the title, summary and thumbnail shown, and the course it was made
 * from.
 */
package com.fendatia.features.timeline.article;

import com.fendatia.features.timeline.model.TimelineResponse;

public class Article {

    private String title;
    private String content;
    private String imgUrl;
    private TimelineResponse.Data.Thread data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public TimelineResponse.Data.Thread getData() {
        return data;
    }

    public void setData(TimelineResponse.Data.Thread data) {
        this.data = data;
    }
}
