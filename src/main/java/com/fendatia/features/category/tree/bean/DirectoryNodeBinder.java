/*
 * Binds a folder row in a recycler tree view. The holder looks up the arrow and name views once,
 * and bindView fills them from a node whose content must be a Dir, or the cast fails. The arrow
 * image points at 0 degrees and turns 90 degrees when the node is expanded.
 */
package com.fendatia.features.category.tree.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class DirectoryNodeBinder extends TreeViewBinder<DirectoryNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tree_item_folder;
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Rotation and icon are reset first, so a reused holder keeps no angle from the node it
        // showed before.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
        int rotateDegree = node.isExpand()? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);
        Dir dir = ( Dir) node.getContent();
        holder.tvName.setText(dir.dirName);
        // Leaves get an INVISIBLE arrow rather than GONE, so it still takes up space and folder
        // names stay aligned with their siblings.
        if (node.isLeaf())
            holder.ivArrow.setVisibility(View.INVISIBLE);
        else{
            holder.ivArrow.setVisibility(View.VISIBLE);
        }

    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = ( ImageView ) rootView.findViewById(R.id.iv_arrow);
            this.tvName = ( TextView ) rootView.findViewById(R.id.tv_name);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }

        public TextView getTvName() {
            return tvName;
        }
    }

}
