// Stand-in for TreeRecyclerView's BaseItem: one row of the tree, with its data and layout.
package com.baozi.treerecyclerview.base;

import com.baozi.treerecyclerview.adpater.ViewHolder;

public abstract class BaseItem<D> {
    protected D data;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public int getLayoutId() {
        return initLayoutId();
    }

    protected abstract int initLayoutId();

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    public void onClickItemLinstener(ViewHolder holder) {
    }
}
