// Stand-in for TreeRecyclerView's selection callback (this app's variant): the screen that holds
// the selection answers the items' questions and hears their changes.
package com.baozi.treerecyclerview.adpater.wapper;

public interface OnParClickLinsener {
    boolean getCurrItemSelect(String id, int level);

    boolean getcrrItemChildSelect(String id, int level);

    int getCurrSelectSum();

    void onChildSelect(Object object, boolean isCheck, String parId);
}
