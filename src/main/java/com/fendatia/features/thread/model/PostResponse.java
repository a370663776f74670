/*
 * Response type whose payload holds a post id and url, read after a reply.
 */
package com.fendatia.features.thread.model;

import com.dalretia.base.GenericResponse;

public class PostResponse extends GenericResponse<PostResponse.PostData> {

  public static class PostData {
    public Integer id;
    public String url;
  }

}
