/*
 * Callback for a click on a list item, passing its view, position and item object.
 */
package com.quarevex.member.profession.utils;

import android.view.View;

public interface RecyclerItemOnClickListener {

    // 点击事件
    void OnItemClickLinstener(View view, int position, Object objitem);
}
