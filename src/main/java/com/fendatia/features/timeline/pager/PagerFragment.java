/*
 * Tab page listing articles in a grouped RecyclerView with an empty view. initView builds the
 * adapter from the fragment's Argument, update later pushes the current Argument into that adapter
 * and rebinds it, and isScrollTop lets the enclosing layout see whether the list is at its top.
 */
package com.fendatia.features.timeline.pager;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.fragment.BaseFragment;
import com.fendatia.features.timeline.article.ArticleAdapter;
import com.fendatia.features.timeline.group.GroupItemDecoration;
import com.fendatia.features.timeline.group.GroupRecyclerView;

import land.util.Argument;
import land.util.Tracer;

public class PagerFragment extends BaseFragment {
    private Argument argument;

    private GroupRecyclerView mRecyclerView;

    ArticleAdapter articleAdapter;

    public static PagerFragment newInstance() {
        return new PagerFragment();
    }

    /**
     * setArgument returns this, so the argument is in place before the fragment is used; the
     * no-argument newInstance leaves it null.
     */
    public static PagerFragment newInstance(Argument argument) {
        return new PagerFragment().setArgument(argument);
    }

    public Argument getArgument() {
        return argument;
    }

    public PagerFragment setArgument(Argument argument) {
        this.argument = argument;
        return this;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRecyclerView = (GroupRecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new GroupItemDecoration());

        setupEmptyEffect();
        // The adapter takes the argument as it is now; a later setArgument reaches it only through
        // update.
        articleAdapter = new ArticleAdapter(mContext, getArgument());
        Tracer.d("ArticleAdapter  initView %s, %s", toString(), getArgument());
        mRecyclerView.setAdapter(articleAdapter);
        mRecyclerView.notifyDataSetChanged();
    }

    private void setupEmptyEffect() {
        final View emptyView = mRootView.findViewById(R.id.rl_table_empty);
        mRecyclerView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager;
    }

    public void update() {
        refreshData(getArgument());
    }

    private void refreshData(Argument argument) {
        // not initial
        if (articleAdapter == null) {
            return;
        }
        // rebind the adapter with the new argument
        articleAdapter.setArgument(argument);
        articleAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(articleAdapter);
        mRecyclerView.notifyDataSetChanged();
    }

    public boolean isScrollTop() {
        // False before the view exists; otherwise true only when the vertical scroll offset is
        // exactly 0.
        return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() == 0;
    }
}
