// Stand-in for TreeRecyclerView's ItemFactory: makes one item of the given class per data element.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.adpater.wapper.OnParClickLinsener;
import com.baozi.treerecyclerview.base.BaseItem;
import com.baozi.treerecyclerview.view.TreeItem;
import com.baozi.treerecyclerview.view.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemFactory {
    public static <D, T extends BaseItem> List<T> createItemList(List<D> list, Class<T> iClass, OnParClickLinsener listener) {
        List<T> items = new ArrayList<>();
        for (D data : list) {
            T item = newItem(iClass);
            if (item instanceof TreeItemGroup) ((TreeItemGroup) item).mOnParClickLinsener = listener;
            setData(item, data);
            items.add(item);
        }
        return items;
    }

    public static <D, T extends BaseItem> List<T> createTreeItemList(List<D> list, Class<T> iClass, TreeItemGroup parent) {
        List<T> items = new ArrayList<>();
        if (list == null) return items;
        for (D data : list) {
            T item = newItem(iClass);
            if (item instanceof TreeItem) ((TreeItem) item).setParentItem(parent);
            if (item instanceof TreeItemGroup && parent != null) {
                ((TreeItemGroup) item).mOnParClickLinsener = parent.mOnParClickLinsener;
            }
            setData(item, data);
            items.add(item);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static void setData(BaseItem item, Object data) {
        item.setData(data);
    }

    private static <T> T newItem(Class<T> iClass) {
        try {
            return iClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
