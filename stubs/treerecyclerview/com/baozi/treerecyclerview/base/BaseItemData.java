// Stand-in for TreeRecyclerView's BaseItemData: base class of the data an item shows.
package com.baozi.treerecyclerview.base;

public class BaseItemData {
}
