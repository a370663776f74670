/*
 * Binds thread feed items into one of four cell layouts, chosen per row by the layout id the
 * holder was built with. Each cell sets the title and publisher name and loads its images through
 * Picasso, sized from the screen width. It makes the whole row open the thread's web page and
 * draws a like bar. Tapping the like bar first checks for a signed-in user and opens the login
 * screen if there is none. Otherwise it asks ThreadModel.likeOrNot to flip the like while the like
 * icon spins.
 */
package com.fendatia.features.thread.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.d.lib.xrv.adapter.MultiItemTypeSupport;
import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.AssetService;
import com.squareup.picasso.Picasso;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.common.Arguments;
import com.fendatia.app.manager.UserManager;
import com.fendatia.features.thread.model.ThreadModel;
import com.fendatia.features.thread.model.ThreadResponse;
import com.fendatia.features.user.auth.LoginActivity;

import java.util.HashMap;
import java.util.List;

import land.util.Animator;
import land.util.Argument;
import land.util.Tracer;

public class ThreadItemAdapter extends CommonAdapter<ThreadResponse.ThreadData> {
    /**
     * Overwritten with the row index on every convert call, so it holds the last row bound.
     */
    private int position;

    public ThreadItemAdapter(Context context, List<ThreadResponse.ThreadData> dataList, MultiItemTypeSupport<ThreadResponse.ThreadData> multiItemTypeSupport) {
        super(context, dataList, multiItemTypeSupport);
    }

    @Override
    public void convert(int position, CommonHolder holder, ThreadResponse.ThreadData threadData) {
        this.position = position;
        // A holder whose layout id is none of these four is left unbound. The cover case returns
        // and the others break, which has the same effect.
        switch (holder.mLayoutId) {
            case R.layout.thread_item_cover:
                setupCoverCell(holder, threadData);
                return;
            case R.layout.thread_item_multi_thumb:
                setupMultiThumbCell(holder, threadData);
                break;
            case R.layout.thread_item_single_thumb:
                setupSingleThumbCell(holder, threadData);
                break;
            case R.layout.thread_item_text:
                setupTextCell(holder, threadData);
                break;
        }

    }

    private void setupTextCell(CommonHolder holder, ThreadResponse.ThreadData data) {
        // Text cells load no images, only the title, the publisher name and the like bar.
        holder.setText(R.id.text_summary, data.getTitle());
        holder.setText(R.id.text_publisher_name, data.starter_name);

        setupListener(holder, data);
        renderLikeBar(holder, data);
    }

    private void setupCoverCell(CommonHolder holder, ThreadResponse.ThreadData data) {
        holder.setText(R.id.text_summary, data.getTitle());
        holder.setText(R.id.text_publisher_name, data.starter_name);
        String avatar = data.getPublisherAvatarLink();
        String avatarUrl = AssetService.Asset.Thread.getResourcesUrl(avatar);
        ImageView imgView = (ImageView) holder.getView(R.id.img_head);
        // The cover image spans the screen width less 4 pixels and is 220 high, so a 1080-wide
        // screen gives 1076 by 220.
        int widthSpace = AppManager.getScreenSize().width - 4;

        // Only the first image path is used. It must be non-null, since loadImage2View calls
        // startsWith on it.
        String path = data.getImagePath(0);
        loadImage2View(path, (ImageView)holder.getView(R.id.img_item_1), widthSpace, 220);

        setupListener(holder, data);
        renderLikeBar(holder, data);
    }

    private void setupMultiThumbCell(CommonHolder holder, ThreadResponse.ThreadData data) {
        holder.setText(R.id.text_summary, data.getTitle());
        holder.setText(R.id.text_publisher_name, data.starter_name);

        String avatar = data.getPublisherAvatarLink();
        String avatarUrl = AssetService.Asset.Thread.getResourcesUrl(avatar);
        ImageView imgView = (ImageView) holder.getView(R.id.img_head);

        // Each of the three thumbnails takes a third of the screen less 24, so 1080 gives 336 by
        // 200. Each of the three paths goes through loadImage2View, so each must be non-null.
        int widthSpace = (AppManager.getScreenSize().width) / 3 - 24;
        loadImage2View(data.getImagePath(0), (ImageView)holder.getView(R.id.imag_item_1), widthSpace, 200);
        loadImage2View(data.getImagePath(1), (ImageView)holder.getView(R.id.imag_item_2), widthSpace, 200);
        loadImage2View(data.getImagePath(2), (ImageView)holder.getView(R.id.imag_item_3), widthSpace, 200);
        setupListener(holder, data);
        renderLikeBar(holder, data);
    }

    /**
     * Takes height before width, the reverse of the order in loadOriginalImage.
     */
    private void setViewSize(ImageView imageView, int height, int width) {
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
    }

    private void loadImage2View(String path, ImageView imageView, int width, int height) {

        // 删除在开头的/
        String pathFixed = path;
        // Only one leading slash is removed: "/img/a.jpg" becomes "img/a.jpg", while "//a.jpg"
        // keeps one slash. A path with no leading slash is used as is.
        if (path.startsWith("/")) {
            pathFixed = path.substring(1, path.length());
        }
        String url = AssetService.Asset.Thread.getResourcesUrl(pathFixed);
        Tracer.d("loadImage2View %s", url);
        loadOriginalImage(url, imageView, width, height);
    }

    private void setupSingleThumbCell(CommonHolder holder, ThreadResponse.ThreadData data) {
        holder.setText(R.id.text_summary, data.getTitle());
        holder.setText(R.id.text_publisher_name, data.starter_name);
        String avatar = data.getPublisherAvatarLink();
        String avatarUrl = AssetService.Asset.Thread.getResourcesUrl(avatar);
        ImageView imgView = (ImageView) holder.getView(R.id.img_head);

        // A third of the screen less 12, so a 1080-wide screen gives 348 wide by 215 high.
        int widthSpace = (AppManager.getScreenSize().width) / 3 - 12;

        ImageView imgItem1 = (ImageView) holder.getView(R.id.img_cell_thumb);
        int height = 215;

        // The view's layout params are set to the same size Picasso resizes to, so the thumbnail
        // box matches the loaded bitmap.
        imgItem1.getLayoutParams().height = height;
        imgItem1.getLayoutParams().width = widthSpace;
        String path = data.getImagePath(0);

        loadImage2View(path, imgItem1, widthSpace, height);
        setupListener(holder, data);
        renderLikeBar(holder, data);
    }

    /**
     * Resizes to exactly width by height and shows place_holder until the image arrives. FIT_XY
     * stretches the bitmap to fill the view without keeping its aspect ratio.
     */
    private void loadOriginalImage(String avatar, ImageView view, int width, int height) {
        Logger.d(avatar);
        Picasso.get()
                .load(avatar)
                .resize(width, height)
                .placeholder(R.drawable.place_holder)
                .into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    private void loadImage(String avatar, ImageView view) {
        Logger.d(avatar);
        Picasso.get()
                .load(avatar)
                .resize(50, 50)
                .into(view);
    }


    /**
     * Set on every bind because holders are reused, and first_post must be non-null. is_like is
     * sent as "1" only when the user has liked the thread and is left out otherwise. Ids go in as
     * strings, so thread 42 with first post 310 gives "42" and "310".
     */
    private void setupListener(CommonHolder holder, final ThreadResponse.ThreadData item) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = item.getUrlPath() + "?iapp=1";
                String url = AppConfig.Hyperlinks.Route.url(path);
                Argument argument = Argument.create();
                argument.put("thread_id", "" + item.id);
                argument.put("post_id", "" + item.first_post.id);
                if (item.userHasLikedIt()) {
                    argument.put("is_like", "1");
                }

                String jsonArgument = Argument.object2String(argument);
                Logger.d("argument:%s", jsonArgument);
                AppManager.showWebActivity(url, item.title, jsonArgument);
            }
        });
    }

    /**
     * Draws the like count and icon and sets the click handler; after a toggle the rows are bound
     * again from the list's updated item.
     */
    private void renderLikeBar(CommonHolder holder, final ThreadResponse.ThreadData item) {
        // A null item only logs. Nothing is set on this holder, so it keeps the text, icon and
        // click handler from its previous row.
        if (item == null) {
            Tracer.e("renderLikeBar ThreadData is Null");
            return;
        }
        Tracer.d("ThreadData:%s", item);
        // The like count is formatted with fmt_thread_like_count. The icon is like when the user
        // has liked the thread and like_no otherwise.
        holder.setText(R.id.tv_like_person, String.format(mContext.getResources().getString(R.string.fmt_thread_like_count), item.getlikes()));
        holder.setImageResource(R.id.image_like_or_not, (item.userHasLikedIt()? R.drawable.like: R.drawable.like_no));
        // The like icon also serves as the spinner: it spins while the request is in flight and
        // stops on either answer.
        final View loadingView = holder.getView(R.id.image_like_or_not);
        holder.getView(R.id.ll_like_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowOperate() == false) {
                    return;
                }
                final ThreadResponse.ThreadData data = item;
                Animator.startSpinning(loadingView);
                // isLiked is read from the item at tap time, so each tap asks for the opposite of
                // the current state. A liked thread is sent false and an unliked one true.
                boolean isLiked = item.userHasLikedIt();
                WebEvent<ThreadResponse.ThreadData> webEvent = new WebEvent<ThreadResponse.ThreadData>() {
                    @Override
                    public void onResponse(ThreadResponse.ThreadData updatedThreadData) {
                        Animator.stopSpin(loadingView);
                        // The model has updated the item held in the list; the rows are redrawn
                        // from the list, as the holder may show another row by now.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On failure nothing is redrawn, so the bar keeps showing the state from
                        // before the tap.
                        Animator.stopSpin(loadingView);
                    }
                };
                ThreadModel.getInstance().likeOrNot(item.id, item.first_post.id, !isLiked, webEvent);
            }
        });
    }

    /**
     * With no active user, this opens LoginActivity with the login type argument "1" and records
     * R.id.rl_home through setLoginActionState. It then returns false so the tap stops there. With
     * a user it returns true and does nothing else.
     */
    private boolean allowOperate() {
        if (UserManager.getActiveUser() == null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(Arguments.Login.getType(), "1");
            AppManager.showActivity(LoginActivity.class, params);
            AppManager.setLoginActionState(R.id.rl_home);
            return false;
        }
        else {
            return true;
        }
    }
}
