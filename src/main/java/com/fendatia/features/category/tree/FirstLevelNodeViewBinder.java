/*
 * Binds a top-level row of a checkable tree. The node's value text goes into the name view and the
 * checkbox id is handed to the base class. An arrow image shows expansion by rotation: 90 degrees
 * when expanded and 0 when collapsed.
 */
package com.fendatia.features.category.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
   ImageView imageView;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // The angle is set without animation, so a newly bound row shows the node's current state
        // at once.
        imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand)
            imageView.animate().rotation(90f).setDuration(200).start();
        else
            imageView.animate().rotation(0f).setDuration(200).start();
    }
}
