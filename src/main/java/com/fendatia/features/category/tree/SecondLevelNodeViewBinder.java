/*
 * Binds a second-level row of the checkable tree with its own layout, and otherwise behaves like
 * the top level. The name comes from the value's toString, the checkbox id goes to the base class,
 * and the arrow turns to 90 degrees when expanded.
 */
package com.fendatia.features.category.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;

    public SecondLevelNodeViewBinder(View itemView) {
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
        return R.layout.item_second_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // Toggling animates the arrow over 200 ms to the same angles bindView sets, so bound and
        // toggled rows agree.
        if (expand)
            imageView.animate().rotation(90f).setDuration(200).start();
        else
            imageView.animate().rotation(0f).setDuration(200).start();
    }
}
