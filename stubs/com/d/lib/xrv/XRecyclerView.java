/*
 * Stand-in for com.d.lib.xrv.XRecyclerView (the xrv library, not served by Maven): a RecyclerView
 * that asks its LoadingListener for a refresh when pulled down at the top, and for the next page
 * when the last row comes into view. A short status line is drawn while either is running.
 */
package com.d.lib.xrv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.d.lib.xrv.listener.IRecyclerView;

public class XRecyclerView extends RecyclerView implements IRecyclerView {

    private LoadingListener mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPullDistance;
    private float mDownY;
    private boolean mDownAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mPullDistance = 64 * density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(13 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    @Override
    public void showAsList() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh at once: the no-more mark is cleared and the listener asked for page one.
     */
    @Override
    public void refresh() {
        mRefreshing = true;
        mLoadingMore = false;
        mNoMore = false;
        invalidate();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public void refreshComplete() {
        mRefreshing = false;
        invalidate();
    }

    @Override
    public void loadMoreComplete() {
        mLoadingMore = false;
        invalidate();
    }

    /**
     * The failed page is asked for again on the next scroll to the end.
     */
    @Override
    public void loadMoreError() {
        mLoadingMore = false;
        invalidate();
    }

    @Override
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        invalidate();
    }

    /**
     * Ends whatever refresh or load-more is running.
     */
    @Override
    public void reset() {
        mRefreshing = false;
        mLoadingMore = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                // A downward pull that started and ended at the top of the list.
                if (mDownAtTop && !mRefreshing && !canScrollVertically(-1)
                        && ev.getY() - mDownY > mPullDistance) {
                    refresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (mListener == null || mRefreshing || mLoadingMore || mNoMore) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        boolean atEnd;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            atEnd = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        } else {
            atEnd = !canScrollVertically(1);
        }
        if (atEnd) {
            mLoadingMore = true;
            invalidate();
            mListener.onLoadMore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float x = getWidth() / 2f;
        if (mRefreshing) {
            canvas.drawText("正在刷新…", x, mTextPaint.getTextSize() * 1.5f, mTextPaint);
        } else if (mLoadingMore) {
            canvas.drawText("正在加载…", x, getHeight() - mTextPaint.getTextSize() * 0.8f, mTextPaint);
        }
    }
}
