/*
 * RecyclerView for a GroupRecyclerAdapter: notifyDataSetChanged hands the adapter's groups to every
 * GroupItemDecoration added to it, and an empty view given by setEmptyView is shown while the
 * adapter has no rows. Changes the adapter reports are followed the same way.
 */
package com.fendatia.features.timeline.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GroupRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Only full changes, inserts and removes are overridden here. Each one rebuilds the whole
     * group table and the empty view, so the positions and counts passed in are not used.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onAdapterChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onAdapterChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onAdapterChanged();
        }
    };

    public GroupRecyclerView(Context context) {
        super(context);
    }

    public GroupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The observer comes off the old adapter so that later changes to it no longer rebuild
            // this view's groups.
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Runs after super.setAdapter, so getAdapter already returns the new adapter. A null
        // adapter clears the decorations' groups and shows the empty view.
        onAdapterChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        Adapter adapter = getAdapter();
        // Any other adapter type gives null, which makes each GroupItemDecoration clear its groups
        // and draw no headers.
        GroupRecyclerAdapter groupAdapter = adapter instanceof GroupRecyclerAdapter ? (GroupRecyclerAdapter) adapter : null;
        for (int i = 0; i < getItemDecorationCount(); i++) {
            ItemDecoration decoration = getItemDecorationAt(i);
            if (decoration instanceof GroupItemDecoration) {
                ((GroupItemDecoration) decoration).notifyDataSetChanged(groupAdapter);
            }
        }
        // Row offsets and headers depend on where groups start, so cached decorations are
        // invalidated. This is skipped during a layout pass, where RecyclerView rejects
        // invalidateItemDecorations.
        if (getItemDecorationCount() > 0 && !isComputingLayout()) {
            invalidateItemDecorations();
        }
        updateEmptyView();
    }

    private void onAdapterChanged() {
        notifyDataSetChanged();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        // A missing adapter counts as empty, so the empty view shows before any adapter is set.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
