/*
 * Content of a folder node in the recycler tree: the folder name, shown with the tree_item_folder
 * row.
 */
package com.fendatia.features.category.tree.bean;

import com.fendatia.app.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class Dir implements LayoutItemType {

    public String dirName;

    public Dir(String dirName) {
        this.dirName = dirName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tree_item_folder;
    }
}
