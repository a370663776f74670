/*
 * Result of a like request: the post id, like count, liked flag and likers, which ThreadModel
 * copies into cached thread rows.
 */
package com.fendatia.features.thread.model;

import java.util.ArrayList;
import java.util.List;

public class ThreadLikeResponse {
  public String id;
  public int likes;
  public boolean is_liked;
  public List<String> detail;

  public static class UserLiked {
    public String id;
    public String username;
  }

  public List<UserLiked> last_likes = new ArrayList<>();
}
