// Stand-in for TreeRecyclerView's ViewHolder: finds the row's views by id.
package com.baozi.treerecyclerview.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
