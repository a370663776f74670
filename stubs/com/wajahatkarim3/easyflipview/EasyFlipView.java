/*
 * Stand-in for com.wajahatkarim3.easyflipview.EasyFlipView (not served by Maven): a FrameLayout
 * with two children, the first the front side and the second the back side, that turns over
 * around its vertical axis to show the other side.
 */
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private int mFlipDuration = 400;
    private boolean mFlipEnabled = true;
    private boolean mFromLeft;
    private FlipState mFlipState = FlipState.FRONT_SIDE;
    private OnFlipAnimationListener mListener;
    private AnimatorSet mAnimator;

    public EasyFlipView(Context context) {
        super(context);
        init();
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void setFlipDuration(int flipDuration) {
        mFlipDuration = flipDuration;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        mFlipEnabled = flipEnabled;
    }

    public void setFlipTypeFromLeft() {
        mFromLeft = true;
    }

    public void setFlipTypeFromRight() {
        mFromLeft = false;
    }

    /**
     * The side shown once the running flip (if any) ends.
     */
    public FlipState getCurrentFlipState() {
        return mFlipState;
    }

    public void setOnFlipListener(OnFlipAnimationListener listener) {
        mListener = listener;
    }

    /**
     * Turns the view a quarter, swaps the sides, and turns the last quarter. A flip still running
     * is finished first.
     */
    public void flipTheView() {
        if (!mFlipEnabled || getChildCount() < 2) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
        mFlipState = mFlipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        float edge = mFromLeft ? -90f : 90f;
        ObjectAnimator out = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, edge);
        out.setDuration(mFlipDuration / 2);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSide();
            }
        });
        ObjectAnimator in = ObjectAnimator.ofFloat(this, View.ROTATION_Y, -edge, 0f);
        in.setDuration(mFlipDuration / 2);

        final FlipState newSide = mFlipState;
        mAnimator = new AnimatorSet();
        mAnimator.playSequentially(out, in);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onViewFlipCompleted(EasyFlipView.this, newSide);
                }
            }
        });
        mAnimator.start();
    }

    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        boolean front = mFlipState == FlipState.FRONT_SIDE;
        getChildAt(0).setVisibility(front ? VISIBLE : GONE);
        getChildAt(1).setVisibility(front ? GONE : VISIBLE);
    }
}
