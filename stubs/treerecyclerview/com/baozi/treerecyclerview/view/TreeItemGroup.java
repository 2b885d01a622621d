// Stand-in for TreeRecyclerView's TreeItemGroup (this app's variant): a row with child rows made
// from its data, which may be expanded, and the selection callbacks its children use.
package com.baozi.treerecyclerview.view;

import com.baozi.treerecyclerview.adpater.wapper.OnParClickLinsener;
import com.baozi.treerecyclerview.base.BaseItem;
import com.baozi.treerecyclerview.base.BaseItemData;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItemGroup<D extends BaseItemData> extends TreeItem<D> {
    public OnParClickLinsener mOnParClickLinsener;
    private List<? extends BaseItem> childs;
    private boolean isExpand;

    @Override
    public void setData(D data) {
        super.setData(data);
        childs = initChildsList(data);
    }

    protected abstract List<? extends BaseItem> initChildsList(D data);

    public List<? extends BaseItem> getChilds() {
        return childs == null ? new ArrayList<BaseItem>() : childs;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean canExpandOrCollapse() {
        return true;
    }

    /** A child's selection changed. */
    public abstract void onChildCalPar(Object object, boolean isCheck);

    public abstract int getCurrSelect();

    /** Whether this group itself is selected. */
    public abstract boolean onParSelect();

    public abstract void onSelectPar(boolean isCheck);
}
