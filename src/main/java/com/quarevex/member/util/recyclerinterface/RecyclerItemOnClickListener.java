/*
 * Callback for a list item click, passing the view, position and item.
 */
package com.quarevex.member.util.recyclerinterface;

import android.view.View;

public interface RecyclerItemOnClickListener {
    void OnItemClickLinstener(View view, int position, Object obj);
}
