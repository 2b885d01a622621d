package com.quarevex.member.widget.stortbutton;

import android.view.View;

import java.util.List;

/**
 * Binds one group's list of child items of type T into that group's grid view.
 */
public interface IDynamicSore<T> {
	
	/**
	 * 功能：设置gridview 添加数组.
	 * @param gridView  view 的布局文件
	 * @param groupPosition 当前的分组的位置
	 * @param childList 子项列表
	 */
	void setGridView(View gridView,int groupPosition,List<T> childList);
    
}
