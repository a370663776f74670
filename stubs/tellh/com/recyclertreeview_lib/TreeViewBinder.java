/*
 * Stand-in for tellh.com.recyclertreeview_lib.TreeViewBinder (RecyclerTreeView, not served by
 * Maven): makes and fills the row holder for one kind of tree node.
 */
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> {

    public abstract VH provideViewHolder(View itemView);

    public abstract int getLayoutId();

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
