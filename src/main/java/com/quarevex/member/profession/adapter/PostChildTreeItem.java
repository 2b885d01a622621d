/*
 * Leaf row of the occupation tree, with a name and a checkbox, under an OntTreeItem parent.
 * Tapping the row toggles the box; tapping the box uses the state the box has just taken. Both go
 * through setCurrStates, which unchecks a checked parent, enforces SELECT_MAX_SUM through the
 * parent's listener, recolours the name and then calls the parent's onChildCalPar. The parent uses
 * setSelectStates and isSelect to clear and count this row.
 */
package com.quarevex.member.profession.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baozi.treerecyclerview.adpater.ViewHolder;
import com.baozi.treerecyclerview.view.TreeItem;
import com.quarevex.member.R;
import com.quarevex.member.profession.bins.PostItem;

/**
 * 子项 （没有子项了）
 */

public class PostChildTreeItem extends TreeItem<PostItem> {
        /**
         * Shared limit on selections, also read by OntTreeItem.
         */
        public static final int SELECT_MAX_SUM=3;
        /**
         * Null until the first bind; until then isSelect returns false and setSelectStates does
         * nothing.
         */
        private ViewHolder viewHolder;
        @Override
        protected int initLayoutId() {
                return R.layout.view_right_post_child_item_layout;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder) {
                this.viewHolder=viewHolder;
                final TextView tv_post_name=viewHolder.getView(R.id.tv_post_name);
                final CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                // The parent's listener, queried for this id at level 2, decides the initial box
                // and colour.
                if (getParentItem().mOnParClickLinsener!=null&&getParentItem().mOnParClickLinsener.getCurrItemSelect(data.getOccupationId(),2)){
                        cb_check.setChecked(true);
                        tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.select_text));
                }else {
                        cb_check.setChecked(false);
                        tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.not_select_text));
                }
                tv_post_name.setText(data.getOccupationName());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The box has not toggled on a row tap, so the wanted state is the
                                // opposite of its current one.
                                setCurrStates(!cb_check.isChecked(),tv_post_name,cb_check,viewHolder.getContext());
                        }
                });
                cb_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The box has already toggled itself, so its current state is the
                                // wanted one.
                                setCurrStates(cb_check.isChecked(),tv_post_name,cb_check,viewHolder.getContext());

                        }
                });
        }


        /**
         * 数据计算
         */
        private  void setCurrStates(boolean isCcc,TextView tv_post_name,CheckBox checkBox, Context context){
                // With a limit of 3, a listener total of 3 reverts the box, shows the toast and
                // returns before the parent is told; a total of 2 checks the box and calls
                // onChildCalPar(data, true).
                if(isCcc){
                        // A checked parent is unchecked and reported first, before the limit is
                        // tested.
                        if(getParentItem().onParSelect()){
                                getParentItem().onSelectPar(false);
                        }
                        if(getParentItem().mOnParClickLinsener!=null&&getParentItem().mOnParClickLinsener.getCurrSelectSum()>=SELECT_MAX_SUM){
                                checkBox.setChecked(false);
                                Toast.makeText(tv_post_name.getContext(),"最多选择3个",Toast.LENGTH_SHORT).show();
                                return;
                        }else {
                                checkBox.setChecked(true);
                                tv_post_name.setTextColor(tv_post_name.getContext().getResources().getColor(R.color.select_text));}
                }else {
                        checkBox.setChecked(false);
                        tv_post_name.setTextColor(tv_post_name.getContext().getResources().getColor(R.color.not_select_text));}
                // Runs for a successful check and for any uncheck, so the parent's currSum and the
                // listener follow this row.
                getParentItem().onChildCalPar(data,isCcc);
        }

        /**
         * 设置选中状态
         */
        public void setSelectStates(PostItem mPostItem,boolean isCheck){
                if(viewHolder!=null) {
                        final CheckBox checkBox = viewHolder.getView(R.id.cb_check);
                        final TextView tv_post_name=viewHolder.getView(R.id.tv_post_name);
                        if(isCheck) {
                                checkBox.setChecked(true);
                                tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.select_text));
                        }else {
                                checkBox.setChecked(false);
                                tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.not_select_text));
                        }
                }
        }
        /**
         * Reads the box of the last bound holder.
         */
        public boolean isSelect(){
                boolean iSCheck=false;
                if(viewHolder!=null) {
                        final CheckBox checkBox = viewHolder.getView(R.id.cb_check);
                        iSCheck=checkBox.isChecked();
                }
                return iSCheck;
        }
}
