/*
 * Makes a fling move the banner by at most one page. It works from the position the stock linear
 * snap helper would choose and clamps it to one step from a visible reference item.
 */
package com.fendatia.app.view.banner.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PagerSnapHelper extends LinearSnapHelper {
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int matchPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

        View centerView = findSnapView(layoutManager);

        // When the parent finds no target or no snapped view, its answer is passed back unchanged.
        if (matchPosition == RecyclerView.NO_POSITION || centerView == null) {
            return matchPosition;
        }
        //当前中心位置的positon
        int position = layoutManager.getPosition(centerView);
        // Requires a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        //第一个item的position
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        //最后一个item的position
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

        int targetPos;
        // The reference is the visible item on the side away from the fling target: the last
        // visible item for a backward fling, the first for a forward one.
        if (matchPosition < position) {
            targetPos = lastPosition;
        } else if (matchPosition > position) {
            targetPos = firstPosition;
        } else {
            targetPos = position;
        }

        // Move at most one page from the reference position
        if (matchPosition < targetPos) {
            targetPos--;
        } else if (matchPosition > targetPos) {
            targetPos++;
        }
        return targetPos;
    }
}
