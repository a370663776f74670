/*
 * Binds MainItem entries to a RecyclerView by inflating item_main for each row and wrapping it in
 * a HomeHolder; storing and binding the data are handled by BaseRecyclerAdapter.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.HomeHolder;
import com.fendatia.app.pojo.MainItem;

public class HomeAdapter extends BaseRecyclerAdapter<MainItem>{
    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerHolder<MainItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = layoutInflater.inflate(R.layout.item_main, parent, false);
        return new HomeHolder(context, rootView);
    }
}
