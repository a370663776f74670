/*
 * Binds each visible tree node to a list row showing the node's text, an expand/collapse icon, and
 * depth-based indentation. On its first call, getView fills the inherited node list from the root.
 * It then reuses a recycled row through a ViewHolder stored as the view's tag, indents the title
 * and icon, and hands the node and holder to toggle, which picks the icon.
 */
package xyz.galrinex.view.treeview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import xyz.galrinex.view.treeview.R;
import xyz.galrinex.view.treeview.TreeUtils;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class MyTreeAdapter extends TreeAdapter<NodeItem>{

    public MyTreeAdapter(Context context, DefaultTreeNode<NodeItem> tree, int layout_id) {
        super(context, tree, layout_id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 必备变量
        if(mNodesList == null){
            // The list is built once, and later calls index into the cached list, so position i
            // must be within its size.
            mNodesList = TreeUtils.getVisibleNodesD(mRoot);
        }
        DefaultTreeNode<NodeItem> nodeItemDefaultTreeNode= mNodesList.get(i);
        Log.d("TREE", i + ":" + nodeItemDefaultTreeNode.getElement().toString());
        ViewHolder viewHolder;

        // 处理view
        if(view == null){
            // Passing the parent with attachToRoot false applies the row layout's params while
            // leaving attachment to the list.
            view = LayoutInflater.from(mContext).inflate(mResourceId,viewGroup,false);

            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.tree_item_title);
            viewHolder.titleView.setText(nodeItemDefaultTreeNode.getElement().toString());
            viewHolder.imageView = (ImageView) view.findViewById(R.id.tree_item_left_img);

            // Storing the holder on the view lets recycled rows skip creating a new holder.
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.titleView = (TextView) view.findViewById(R.id.tree_item_title);
            // The text must be reset on every bind because a recycled row may still show another
            // node's title.
            viewHolder.titleView.setText(nodeItemDefaultTreeNode.getElement().toString());
            viewHolder.imageView = (ImageView) view.findViewById(R.id.tree_item_left_img);
        }

        // 处理container
        int mDepth = nodeItemDefaultTreeNode.getDepth();
        // Both views get the same depth, so the title and icon stay aligned; -1 asks for the
        // default indent.
        setPadding(viewHolder.titleView,mDepth,-1);
        paddingImage(viewHolder.imageView,mDepth,-1);
        // The argument order matters, because toggle reads the node from args[0] and the holder
        // from args[1].
        toggle(nodeItemDefaultTreeNode,viewHolder);
        return view;
    }

    /**
     * A negative indent selects baseIndent, and the left margin is indt*(depth+1): for example, a
     * baseIndent of 20 at depth 2 gives 60. The icon is fixed at 80x80 pixels, and its other
     * margins copy the image's current padding.
     */
    private void paddingImage(ImageView imageView, int depth, int indent) {
        int indt = indent < 0 ? baseIndent : indent;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,80);
        params.setMargins(indt*(depth+1),imageView.getPaddingTop(),imageView.getPaddingRight(),imageView.getPaddingBottom());
        imageView.setLayoutParams(params);
    }

    /**
     * An expandable node gets tree_ec when collapsed and tree_ex when expanded. Any other node
     * hides the icon with GONE, so it takes no row space.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void toggle(Object... args) {
        DefaultTreeNode<NodeItem> node = null;
        ViewHolder viewHolder = null;

        try {
            node = (DefaultTreeNode<NodeItem>) args[0];
            viewHolder = (ViewHolder) args[1];
        } catch ( ClassCastException e){
            e.printStackTrace();
        }

        if (node.isExpandable()) {
            if (!node.isExpanded()){
                viewHolder.imageView.setBackgroundResource(R.drawable.tree_ec);
            }else if (node.isExpanded()){
                viewHolder.imageView.setBackgroundResource(R.drawable.tree_ex);
            }
            viewHolder.imageView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Throws IllegalStateException when there is no context, instead of failing on a null
     * dereference.
     */
    private String getStringResource(int res_id){
        if(mContext == null){
            throw new IllegalStateException("Context is null");
        }
        return mContext.getResources().getString(res_id);
    }

    class ViewHolder{
        ImageView imageView;
        TextView titleView;
    }
}
