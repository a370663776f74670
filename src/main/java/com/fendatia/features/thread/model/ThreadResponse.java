/*
 * Models a thread list response whose data is a list of ThreadData, with nested types matching the
 * response's fields. Paging can come at the top level or under extra, and getPageIndex reads
 * whichever is present. ThreadData builds display values from its fields: a fallback summary,
 * image URLs taken from the attachments, a cell style chosen by image count, and whether the
 * active user is among the post's likers.
 */
package com.fendatia.features.thread.model;

import com.dalretia.base.GenericResponse;
import com.fendatia.app.AppConfig;
import com.fendatia.app.manager.User;
import com.fendatia.app.manager.UserManager;
import com.fendatia.features.thread.adapter.ThreadCellStyles;

import java.util.ArrayList;
import java.util.List;

import land.util.StringHelper;
import land.util.Tracer;

public class ThreadResponse extends GenericResponse<List<ThreadResponse.ThreadData>> {

  public static class Extra {
    public Paging paging;
  }

  public static class Post {
    public String id;
    public int likes;
    public List<PostLiker> last_likes;

    /**
     * True only when StringHelper.equal matches userId to a liker id; false when last_likes is
     * null or holds no match.
     */
    public boolean userHasLiked(String userId){
      if (last_likes == null)
        return false;

      for (PostLiker item : last_likes) {
        if (StringHelper.equal(userId, item.id))
          return true;
      }

      return false;
    }
  }


  public static class PostLiker {
    public String id;
    public String username;
  }

  /**
   * Fields default to 0, so a missing page makes getPageIndex return 0.
   */
  public static class Paging {
    public int page = 0;
    public int pages = 0;
    public int total = 0;
  }

  public static class Url {
    public String index;
  }

  public static class Starter {
    public String id;
    public String name;
    public Profile profile;
    public Avatar avatars;
  }

  public static class Profile {
    public String bio;
  }

  public static class Avatar {
    public String url;
    public double size;
  }

  public static class Attachment {
    public String id;
    public String thumbnail;
    public String url;
    public String filetype;
    public String filetype_id;
    /**
     * A value of 1 marks the attachment as an image for getImages.
     */
    public int is_image;
  }

  public Paging paging;
  public Extra extra;

  /**
   * Top-level paging wins even when its page is 0: with paging.page 0 and extra.paging.page 3 this
   * returns 0. It returns 0 when neither is present.
   */
  public int getPageIndex() {
    if (this.paging != null) {
      return paging.page;
    }

    if (this.extra != null) {
      if (this.extra.paging != null) {
        return this.extra.paging.page;
      }
    }

    return 0;
  }



  public static class ThreadData{
    private String summary;
    public String id;
    public String started_on;
    public String starter_name;
    public String title;
    public Url url;
    public Starter starter;
    public Post first_post;
    public List<Attachment> attachements;

    /**
     * Set by ThreadModel.findThreadData to the row's position in the cached list, or -1 for rows
     * scanned without a match.
     */
    public int _row_index;

    /**
     * False with no active user; otherwise first_post must be non-null.
     */
    public boolean userHasLikedIt(){
      User activeUser = UserManager.getActiveUser();
      if(activeUser == null)
        return false;

      return this.first_post.userHasLiked(activeUser.id);
    }

    public int getlikes(){
      return this.first_post.likes;
    }

    public void setSummary(String s){
      summary = s;
    }

    public String getTitle(){
      return title;
    }

    /**
     * When summary is empty by StringHelper.isEmpty, a fixed built-in text is returned instead, in
     * debug and release builds alike.
     */
    public String getSummary(){

      if(AppConfig.Runtime.isDebug() && StringHelper.isEmpty(summary)){
          return "据教育部负责人介绍，《中国教育现代化2035》是我国第一个以教育现代化为主题的中长期战略规划，是新时代推进教育现代化、建设教育强国的纲领性文件，定位于全局性、战略性、指导性，与以往的教育中长期规划相比，时间跨度更长，重在目标导向。《实施方案》则定位于行动计划和施工图，是本届政府任期内加快推进教育现代化、建设教育强国的时间表、路线图，将教育现代化远景目标和战略任务细化为未来五年的具体目标任务和工作抓手，指导推进今后五年教育改革发展。";
      }

      if(StringHelper.isEmpty(summary))
        return "据教育部负责人介绍，《中国教育现代化2035》是我国第一个以教育现代化为主题的中长期战略规划，是新时代推进教育现代化、建设教育强国的纲领性文件，定位于全局性、战略性、指导性，与以往的教育中长期规划相比，时间跨度更长，重在目标导向。《实施方案》则定位于行动计划和施工图，是本届政府任期内加快推进教育现代化、建设教育强国的时间表、路线图，将教育现代化远景目标和战略任务细化为未来五年的具体目标任务和工作抓手，指导推进今后五年教育改革发展。";

        return summary;
    }

      /**
       * Builds a new list on each call, with the URLs of attachments whose is_image is 1, in
       * attachment order; empty when there are no attachments.
       */
      public List<String> getImages() {
       List<String> arr = new ArrayList<>();
       if(attachements == null)
          return arr;

       for(Attachment item : attachements) {
         if(1 == item.is_image)
           arr.add(item.url);
       }
       return arr;
     }

     /**
      * Any failure, such as an index out of range, is caught and gives an empty string: with two
      * images, index 2 returns "".
      */
     public String getImagePath(int index){
      List<String> imgs = getImages();
       String link = "";
       try{
         link = imgs.get(index);
       }catch (Exception ex){
         Tracer.d("Failed getImagePath:"+index);
       }
      return link;
     }

     /**
      * This getter and the publisher getters below do no null checks on url, starter, profile or
      * avatars.
      */
     public String getUrlPath(){
        return url.index;
     }

    public String getPublisherBio(){
      return starter.profile.bio;
    }

    public String getPublisherAvatarLink(){
      return starter.avatars.url;
    }

    /**
     * Recomputes the image list on each call through getCellStyle.
     */
    public int getItemType(){
       return getCellStyle().getCode();
     }

     /**
      * Picks by image count: 0 gives Text, 1 SingleThumb, 2 Cover, and 3 or more MultiThumb.
      */
     public ThreadCellStyles getCellStyle(){
        int totalImages = getImages().size();

        if(0 == totalImages) {
          return ThreadCellStyles.Text;
        }

        if(1 == totalImages) {
          return ThreadCellStyles.SingleThumb;
        }

        if(2 == totalImages) {
          return ThreadCellStyles.Cover;
        }

        if(totalImages >= 3) {
          return ThreadCellStyles.MultiThumb;
        }

        return ThreadCellStyles.Standard;
     }
   }

}
