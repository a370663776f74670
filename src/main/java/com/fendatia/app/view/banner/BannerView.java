package com.fendatia.app.view.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fendatia.app.view.banner.adapter.BaseBannerAdapter;
import com.fendatia.app.view.banner.helper.PagerSnapHelper;

/**
 * Horizontal banner: a RecyclerView that pages one image at a time (snap) and, with two or more
 * images, turns to the next one every few seconds while it is on screen. The adapter reports an
 * endless count for two or more images, so the banner starts in the middle and loops both ways.
 */
public class BannerView extends RecyclerView {

    private static final long INTERVAL = 3000;

    private final LinearLayoutManager layoutManager;
    private BaseBannerAdapter<?> bannerAdapter;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            int current = layoutManager.findFirstVisibleItemPosition();
            if (current != NO_POSITION) {
                smoothScrollToPosition(current + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setAdapter(BaseBannerAdapter<?> adapter) {
        stop();
        bannerAdapter = adapter;
        super.setAdapter(adapter);
        int real = adapter == null ? 0 : adapter.getRealItemCount();
        if (real > 1) {
            // Start at a multiple of the real count near the middle, so position 0 shows first.
            int middle = Integer.MAX_VALUE / 2;
            layoutManager.scrollToPosition(middle - middle % real);
        }
        if (isAttachedToWindow()) {
            start();
        }
    }

    private void start() {
        if (playing || bannerAdapter == null || bannerAdapter.getRealItemCount() < 2) return;
        playing = true;
        postDelayed(nextPage, INTERVAL);
    }

    private void stop() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
