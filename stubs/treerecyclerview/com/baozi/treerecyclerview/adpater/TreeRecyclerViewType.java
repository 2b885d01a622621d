// Stand-in for TreeRecyclerView's TreeRecyclerViewType: whether groups start with their children shown.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerViewType {
    SHOW_DEFUTAL, SHOW_ALL, SHOW_COLLAPSE_CHILDS
}
