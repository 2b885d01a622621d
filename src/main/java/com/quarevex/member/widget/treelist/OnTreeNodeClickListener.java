/*
 * Callback receiving a clicked tree node and its list position.
 */
package com.quarevex.member.widget.treelist;

interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
