// Stand-in for TreeRecyclerView's TreeItem: a row that belongs to a group.
package com.baozi.treerecyclerview.view;

import com.baozi.treerecyclerview.base.BaseItem;
import com.baozi.treerecyclerview.base.BaseItemData;

public abstract class TreeItem<D extends BaseItemData> extends BaseItem<D> {
    protected TreeItemGroup parentItem;

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }
}
