/*
 * Maps tags to image URLs and loads the URL of a tag into an image view with Picasso, reporting
 * the outcome to an optional callback. Entries are merged or replaced as a whole; loadImage fails
 * early, without a request, when the view was collected or the tag has no URL.
 */
package com.fendatia.app.utils;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Keeps image URLs by tag and loads them (Picasso) into image views on request.
 */
public class ShowImageUtils {

    /**
     * A later entry for an existing tag overwrites its URL.
     */
    private final HashMap<String, String> imgDescs = new HashMap<>();

    /**
     * Adds tag-to-URL entries; null adds nothing.
     */
    public void addImgDescs(HashMap<String, String> descs) {
        if (descs != null) {
            imgDescs.putAll(descs);
        }
    }

    /**
     * Replaces all entries; null leaves none.
     */
    public void setImgDescs(HashMap<String, String> descs) {
        imgDescs.clear();
        addImgDescs(descs);
    }

    public void loadImage(String tag, WeakReference<ImageView> viewRef, final LoadImageBack back) {
        ImageView view = viewRef.get();
        String url = imgDescs.get(tag);
        // The view is checked before the URL, so a collected view reports that failure even when
        // the tag is unknown.
        if (view == null) {
            if (back != null) back.onFailed("view is gone: " + tag);
            return;
        }
        if (url == null || url.isEmpty()) {
            if (back != null) back.onFailed("no image url for tag " + tag);
            return;
        }
        Picasso.get().load(url).into(view, new Callback() {
            @Override
            public void onSuccess() {
                if (back != null) back.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (back != null) back.onFailed(e == null ? "load failed" : e.getMessage());
            }
        });
    }

    public interface LoadImageBack {
        void onFailed(String msg);

        void onSuccess();
    }
}
