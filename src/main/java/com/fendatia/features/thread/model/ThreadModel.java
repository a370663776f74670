/*
 * Keeps one shared model that loads board thread pages, sends replies and likes, and answers the
 * web activity's comment and like requests. Page loads go through list, which sends the request
 * and, on a success code, moves _pageIndex and passes the whole response to the caller's WebEvent.
 * Any other code or a transport failure reaches the caller as onFailure. Replies and likes first
 * require an active user; without one a login dialog opens and taskBack fires with null at once. A
 * like result is written into the matching row of the cached thread list, found by thread id and
 * first-post id, and that row is handed back.
 */
package com.fendatia.features.thread.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.ThreadService;
import com.dalretia.service.thread.RemarkService;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.base.model.Bean;
import com.fendatia.app.common.Arguments;
import com.fendatia.app.manager.User;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.DialogHelper;
import com.fendatia.app.utils.ResponseHelper;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.user.auth.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import land.base.ICallback;
import land.util.Argument;
import land.util.Tracer;

public class ThreadModel implements InteractiveWebActivity.CommentListener {
  /**
   * Item count that onRefreshTest builds, and that onLoadMoreTest builds on odd calls below 6.
   */
  public static int PAGE_COUNT = 10;

  private static ThreadModel sInstance = null;
  /**
   * Bound to the main looper, so Runnables posted to it run on the UI thread.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Creates the instance at most once under the class lock; the second null check inside the block
   * stops two threads that both passed the first check from each making one.
   */
  public static ThreadModel getInstance() {
    
    if(sInstance != null ){
      return sInstance;
    }

    synchronized (ThreadModel.class) {
      if(sInstance != null){
        return sInstance;
      }
      sInstance = new ThreadModel();
      return sInstance;
    }
  }

  /**
   * Lazily created cached rows; findThreadData scans it and updateThreadRowLikes writes rows back
   * by index.
   */
  private List<ThreadResponse.ThreadData> _list;

  /**
   * Returns the live list, not a copy, so rows callers put in it are the ones a like result can
   * find.
   */
  public List<ThreadResponse.ThreadData> getThreadList(){
    if(_list == null){
      _list = new ArrayList<>();
    }
    return _list;
  }

  /**
   * Last page confirmed by a successful response; loadMore asks for the page after it.
   */
  private int _pageIndex = 1;

  /**
   * Private, so instances come only from getInstance, which stores the same object again.
   */
  private ThreadModel() {
    sInstance = this;
  }

  /**
   * The reset happens before the request, so a failed refresh still leaves _pageIndex at 1; for
   * example, after reaching page 3 a failed refresh makes the next loadMore ask for page 2.
   */
  public void pullRefresh(String board, WebEvent pullEvent){
    _pageIndex = 1;
    list(board,_pageIndex,pullEvent);
  }

  /**
   * Does not advance _pageIndex here; only a successful response moves it, to the page the server
   * reports (or the page asked for, when it reports none).
   */
  public void loadMore(String board, WebEvent pullEvent){
    // For example, with _pageIndex 3 this asks for page 4; if that fails _pageIndex stays 3, so a
    // retry asks for page 4 again.
    int pageToLoad = _pageIndex + 1;

    list(board, pageToLoad,pullEvent);
  }

  /**
   * The callback captures pageToLoad so the success path can fall back to the page that was
   * requested.
   */
  private void list(String board, int pageToLoad, WebEvent pullEvent){
    Boolean friendly = true;
    net.octopus.event.WebEvent<ThreadResponse> webEvent = new net.octopus.event.WebEvent<ThreadResponse>() {
      @Override
      public void onResponse(ThreadResponse rep) {
        Logger.d("response %s", rep);
        System.out.println(rep);
        // A response without a success code becomes onFailure with a generic Throwable, so
        // pullEvent cannot tell it from a transport failure.
        if(ResponseHelper.isSuccessCode(rep)){
          // Takes the page from the response; getPageIndex returns 0 when no paging is present,
          // and the page asked for is kept then.
          _pageIndex = rep.getPageIndex() > 0 ? rep.getPageIndex() : pageToLoad;

          List<ThreadResponse.ThreadData> list = rep.getData();
          // A success response may come with null data; pullEvent is told of it all the same.
          if (list != null) {
            for(ThreadResponse.ThreadData td : list){
              Tracer.d("title: %s", td.title);
            }
          }
          Tracer.d("list? %s",list);

          // The rows are not stored in _list here; pullEvent gets the full response, paging
          // included.
          pullEvent.onResponse(rep);
        }else{
          pullEvent.onFailure(new Throwable("Failed load"));
        }
      }

      @Override
      public void onFailure(Throwable t) {
        Logger.d("onFailure", t);
        pullEvent.onFailure(t);
      }
    };

    // The filter is fixed to "all" and friendly to true for every page request.
    String filter = "all";
    ThreadService.list(board,filter,pageToLoad,friendly,ThreadResponse.class)
            .execute(webEvent);
  }

  /**
   * Both ListSuccessRunnable wrappers call onSuccess with the list they hold.
   */
  public interface SimpleCallback<T> {
    void onSuccess(@NonNull T list);
  }

  /** ---------------- Test ----------------- **/
  public static List<Bean> createDatas(int startIndex) {
    List<Bean> result = new ArrayList<>();
    for (int i = 0; i < startIndex; i++) {
      int type = i % 4;
      result.add(new Bean(type, i, "item_" + i, "mark_" + i));
    }
    return result;
  }

  /**
   * Calls back synchronously on the caller's thread with PAGE_COUNT items whose text includes
   * startIndex.
   */
  public static void onRefreshTest(int startIndex, final SimpleCallback<List<Bean>> callback) {
    final List<Bean> result = new ArrayList<>();
    for (int i = 0; i < PAGE_COUNT; i++) {
      int type = i % 4;
      result.add(new Bean(type, i, "item_" + i + " after " + startIndex +
              " times of refresh", "mark_" + i));
    }
    callback.onSuccess(result);
  }

  /**
   * Calls back synchronously. For startIndex below 6, even values give an empty list and odd
   * values give PAGE_COUNT items numbered from startPosition; from 6 up there are six items. For
   * example, startIndex 3 and startPosition 20 give item_020 to item_029.
   */
  public static void onLoadMoreTest(int startIndex, int startPosition, SimpleCallback<List<Bean>> callback) {
    final List<Bean> result = new ArrayList<>();
    if (startIndex < 6) {
      if (startIndex % 2 == 0) {
        result.clear();
      } else {
        for (int i = 0; i < PAGE_COUNT; i++) {
          int type = i % 4;
          result.add(new Bean(type, i, "item_0" + (startPosition + i), "mark_" + i));
        }
      }

    } else {
      for (int i = 0; i < 6; i++) {
        int type = i % 4;
        result.add(new Bean(type, i, "item_0" + (startPosition + i), "mark_" + i));
      }
    }

    callback.onSuccess(result);
  }
  /** ---------------- Test End ----------------- **/

  @Override
  public boolean onComment(Object sender, Argument args, ICallback taskBack) {
    // Always returns false at once; the outcome reaches the caller only through taskBack.
    tryReply(sender, args, taskBack);
    return false;
  }

  /**
   * taskBack gets null when no user is logged in; otherwise it gets what reply produces.
   */
  public void tryReply(Object sender, Argument args, ICallback taskBack){
    User activeUser  = UserManager.getActiveUser();
    if(activeUser == null){
      ICallback ifProceed = new ICallback() {
        @Override
        public void onFire(Object data) {
          HashMap<String,String> mapArgs = new HashMap<>();
          mapArgs.put(Arguments.Login.getType(),"1");
          AppManager.showActivity(LoginActivity.class,mapArgs);
          AppManager.setLoginActionState(99);
        }
      };
      ICallback ifCancel = new ICallback() {
        @Override
        public void onFire(Object data) {

        }
      };
      // sender must be a Context, or this cast throws.
      DialogHelper.showDialog((Context)sender,"请先登录",ifProceed,ifCancel);

      // Fires without waiting for the dialog choice, so the caller is released before the user
      // acts.
      taskBack.onFire(null);
    }else{
      reply(args, taskBack);
    }
  }

  /**
   * taskBack receives either an Argument holding "url" on success or a fixed message String on any
   * failure, so callers must check the type.
   */
  private void reply(Argument args, ICallback taskBack) {
    Logger.d("reply:%s", Argument.object2String(args));

    // An empty map and empty files string are sent with every reply.
    Map<String,String> map = new HashMap<>();
    final String category_id = args.getString("category_id");
    final String topic = args.getString("thread_id");
    // The "title" argument is the value passed as the post being replied to.
    final String toPostId = args.getString("title");
    final String content = args.getString("content");
    final String files = "";

    RemarkService.send(map, category_id, topic, toPostId, content, files, PostResponse.class)
            .execute(new net.octopus.event.WebEvent<PostResponse>() {
              @Override
              public void onResponse(PostResponse data) {
                // data.getData().url is read only once ResponseHelper accepts the response.
                if(ResponseHelper.isValidateResponse(data,true)){
                  String id = data.getData().url;
                  // The url returned by the server is turned into an in-app link through the
                  // configured route.
                  Argument postData = Argument.create("url", AppConfig.Hyperlinks.iAppRoute.url(id));
                  taskBack.onFire(postData);
                }else{
                  taskBack.onFire("回复有误！");
                }
              }
              @Override
              public void onFailure(Throwable t) {
                taskBack.onFire("回复有误！");
              }
            });
  }

  @Override
  public boolean onLikeThread(Object sender, Argument args, ICallback taskBack) {
    tryLike(sender, args, taskBack);
    return false;
  }

  /**
   * Same login gate as tryReply: no active user means a dialog, a Context cast on sender, and
   * taskBack fired with null.
   */
  public void tryLike(Object sender, Argument args, ICallback taskBack){
    User activeUser  = UserManager.getActiveUser();
    if(activeUser == null){
      ICallback ifProceed = new ICallback() {
        @Override
        public void onFire(Object data) {
          HashMap<String,String> mapArgs = new HashMap<>();
          mapArgs.put(Arguments.Login.getType(),"1");
          AppManager.showActivity(LoginActivity.class,mapArgs);
          AppManager.setLoginActionState(99);
        }
      };
      ICallback ifCancel = new ICallback() {
        @Override
        public void onFire(Object data) {

        }
      };
      DialogHelper.showDialog((Context)sender,"请先登录",ifProceed,ifCancel);

      taskBack.onFire(null);
    }else{
      likeThread(args, taskBack);
    }
  }

  /**
   * An is_like of "1" means the post is liked now, so false is sent to unlike; any other value,
   * null included, sends true. taskBack then gets the updated ThreadData, which may be null, or
   * the Throwable.
   */
  private void likeThread(Argument args, ICallback taskBack) {
    Logger.d("likeThread:%s", Argument.object2String(args));

    String post_id = args.getString("post_id");
    String is_like = args.getString("is_like");
    String thread_id = args.getString("thread_id");

    boolean isLiked = "1".equals(is_like);
    likeOrNot(thread_id,post_id, !isLiked, new WebEvent<ThreadResponse.ThreadData>() {
      @Override
      public void onResponse(ThreadResponse.ThreadData data) {
        taskBack.onFire(data);
      }

      @Override
      public void onFailure(Throwable t) {
        taskBack.onFire(t);
      }
    });
  }

  /**
   * Linear scan that marks each row it visits with -1 before testing it; rows after the match keep
   * their old index. A match at the third row sets _row_index to 2; with no match it returns null.
   * Each visited row needs a non-null id and first_post.
   */
  private ThreadResponse.ThreadData findThreadData(String thread_id, String post_id) {
    List<ThreadResponse.ThreadData> list = getThreadList();
    int rowIndex = 0;
    for (ThreadResponse.ThreadData item : list) {
      //assume not found.
      item._row_index = -1;
      Tracer.d("item.id:[%s] =? thread_id=[%s],item.first_post.id:[%s] =? post_id=[%s]", item.id, thread_id, item.first_post.id, post_id);
      if (item.id.equals(thread_id) && item.first_post.id.equals(post_id)) {
        item._row_index = rowIndex;
        return item;
      }

      rowIndex++;
    }

    Tracer.e("Miss find ThreadData by: %s,%s", thread_id, post_id);
    return null;
  }

  /**
   * Copies the like count and rebuilds last_likes from the response. A null or empty liker list
   * leaves an empty list, and the row is written back at the index findThreadData stored.
   */
  private ThreadResponse.ThreadData updateThreadRowLikes(String thread_id, String post_id, ThreadLikeResponse resp) {
    ThreadResponse.ThreadData thData = findThreadData(thread_id, post_id);
    Tracer.d("locate ThreadData:%s", thData);
    if (thData == null) {
      Tracer.d("Miss updateThreadRowLikes?? %s,%s", thread_id, post_id);
      return null;
    }

    thData.first_post.likes = resp.likes;

    if (resp.last_likes != null && resp.last_likes.size() > 0) {
      thData.first_post.last_likes = new ArrayList<>();

      for (ThreadLikeResponse.UserLiked item : resp.last_likes) {
        ThreadResponse.PostLiker liker = new ThreadResponse.PostLiker();
        liker.id = item.id;
        liker.username = item.username;

        thData.first_post.last_likes.add(liker);
      }

      // The row object is already at this index, so set keeps it in place rather than adding a
      // row.
      getThreadList().set(thData._row_index, thData);

      return thData;
    } else {
      thData.first_post.last_likes = new ArrayList<>();

      getThreadList().set(thData._row_index, thData);

      return thData;
    }
  }

  /**
   * The event gets the updated cached row, or null when no row matched, so a like on a thread not
   * in the cache still succeeds with null.
   */
  public void likeOrNot(final String thread_id, String post_id, boolean like_activate, final WebEvent event) {
    net.octopus.event.WebEvent<ThreadLikeResponse> web = new net.octopus.event.WebEvent<ThreadLikeResponse>() {
      @Override
      public void onResponse(ThreadLikeResponse resp) {

        Tracer.d("%s", resp);

        // Uses the id from the response, not the post_id sent, as the first-post id to match.
        ThreadResponse.ThreadData ret = updateThreadRowLikes(thread_id, resp.id, resp);
        Tracer.d(" after updateThreadRowLikes %s", ret);

        // Calls onResponse even when ret is null.
        event.onResponse(ret);
      }

      @Override
      public void onFailure(Throwable t) {
        Logger.d("onFailure", t);
        event.onFailure(t);
      }
    };

    ThreadService.likePost(thread_id, post_id, like_activate, ThreadLikeResponse.class)
            .execute(web);
  }
}
