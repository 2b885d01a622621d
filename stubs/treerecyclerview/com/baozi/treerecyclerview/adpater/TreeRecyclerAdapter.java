// Stand-in for TreeRecyclerView's TreeRecyclerAdapter: lists the groups and, for expanded groups,
// their children; each row is inflated from its item's layout and bound by the item.
package com.baozi.treerecyclerview.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.BaseItem;
import com.baozi.treerecyclerview.view.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter<T extends BaseItem> extends RecyclerView.Adapter<ViewHolder> {
    private TreeRecyclerViewType type = TreeRecyclerViewType.SHOW_DEFUTAL;
    private List<T> datas = new ArrayList<>();
    private final List<BaseItem> shown = new ArrayList<>();

    public void setType(TreeRecyclerViewType type) {
        this.type = type;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        for (T item : datas) {
            if (item instanceof TreeItemGroup) ((TreeItemGroup) item).setExpand(type != TreeRecyclerViewType.SHOW_DEFUTAL);
        }
        rebuild();
    }

    public List<T> getDatas() {
        return datas;
    }

    private void rebuild() {
        shown.clear();
        for (T item : datas) {
            shown.add(item);
            if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                // Only the direct children are added, so groups nested inside a child are never
                // listed. The library's SHOW_ALL expands every level of the tree.
                shown.addAll(((TreeItemGroup<?>) item).getChilds());
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BaseItem item = shown.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).canExpandOrCollapse()) {
                    TreeItemGroup group = (TreeItemGroup) item;
                    group.setExpand(!group.isExpand());
                    rebuild();
                    notifyDataSetChanged();
                }
                item.onClickItemLinstener(holder);
            }
        });
        item.onBindViewHolder(holder);
    }
}
