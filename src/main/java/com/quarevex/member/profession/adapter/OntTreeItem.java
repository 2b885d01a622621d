/*
 * Group row of a two-level occupation tree that shows a name, an arrow icon and a checkbox. Its
 * children are PostChildTreeItem rows built from data.getOccupations(). Checking the group clears
 * its checked children, and a child being checked unchecks the group, so the two are not checked
 * together through these clicks. currSum counts the children checked under this group. The name
 * uses select_text while currSum is above 0 or the box is checked. Every change is reported to
 * mOnParClickLinsener.onChildSelect, and its getCurrSelectSum enforces the shared limit
 * PostChildTreeItem.SELECT_MAX_SUM.
 */
package com.quarevex.member.profession.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baozi.treerecyclerview.adpater.ViewHolder;
import com.baozi.treerecyclerview.base.BaseItem;
import com.baozi.treerecyclerview.factory.ItemFactory;
import com.baozi.treerecyclerview.view.TreeItemGroup;
import com.quarevex.member.R;
import com.quarevex.member.profession.bins.PostItem;

import java.util.List;

/**
 * 一级树
 */

public class OntTreeItem extends TreeItemGroup<PostItem> {

        /**
         * Last bound holder; the child callbacks below use it to reach this row's views, and most
         * of them do nothing while it is still null.
         */
        private ViewHolder viewHolder;
        /**
         * Raised in onChildCalPar; lowered on uncheck, in setSelectStates and in
         * checkChileIsSelect; never reset when the row is rebound.
         */
        private int currSum=0;
        @Override
        public boolean canExpandOrCollapse() {
                return false;
        }

        @Override
        protected int initLayoutId() {
                return R.layout.view_right_posp_item_layout;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder) {
                this.viewHolder=viewHolder;
                final TextView tv_post_name=viewHolder.getView(R.id.tv_post_name);
                final ImageView iv_next = viewHolder.getView(R.id.iv_next);
                final CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                // The arrow icon follows the current expand state.
                if (isExpand()){
                        iv_next.setBackgroundResource(R.mipmap.top);
                }else {
                        iv_next.setBackgroundResource(R.mipmap.bome);
                }
                // The listener's answer for this id at level 1 sets the box; with no listener the
                // box is unchecked.
                if(mOnParClickLinsener!=null&&mOnParClickLinsener.getCurrItemSelect(data.getOccupationId(),1)){
                        cb_check.setChecked(true);
                }else {
                        cb_check.setChecked(false);
                }
                setFintTextClor(tv_post_name,mOnParClickLinsener.getcrrItemChildSelect(data.getOccupationId(),1));
                tv_post_name.setText(data.getOccupationName());
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state.
                cb_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if(mOnParClickLinsener!=null){
                                        if(cb_check.isChecked()){
                                                // Children are cleared and reported before the limit
                                                // check below.
                                                checkChileIsSelect();
                                        }
                                        // With a limit of 3, a listener total of 3 reverts the box
                                        // and shows the toast, while a total of 2 checks the group
                                        // and reports the group itself as one selection.
                                        if(cb_check.isChecked()&& mOnParClickLinsener.getCurrSelectSum()>=PostChildTreeItem.SELECT_MAX_SUM){
                                                cb_check.setChecked(false);
                                                Toast.makeText(cb_check.getContext(),"最多选择3个",Toast.LENGTH_SHORT).show();
                                        }else if(cb_check.isChecked()&& mOnParClickLinsener.getCurrSelectSum()<PostChildTreeItem.SELECT_MAX_SUM){
                                                setFintTextClor(tv_post_name,true);
                                                mOnParClickLinsener.onChildSelect(data,true,data.getParId());
                                        }else {
                                                cb_check.setChecked(false);
                                                setFintTextClor(tv_post_name,false);
                                                mOnParClickLinsener.onChildSelect(data,false,data.getParId());}
                                }
                        }
                });
        }

        /**
         * 设置文字的颜色
         * @param isChilec 有子选中状态
         */
        private void setFintTextClor(TextView tv_post_name,boolean isChilec){
                if(isChilec){
                        tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.select_text));
                }else {
                        tv_post_name.setTextColor(viewHolder.getContext().getResources().getColor(R.color.not_select_text));
                }
        }

        @Override
        protected List<? extends BaseItem> initChildsList(PostItem data) {
                // Each occupation becomes a PostChildTreeItem with this group as its parent.
                return ItemFactory.createTreeItemList(data.getOccupations(), PostChildTreeItem.class, this);

        }

        @Override
        public void onClickItemLinstener(ViewHolder holder) {

        }

        /**
         * Called by a child after its own state changes. For example, two checked children give
         * currSum 2; unchecking one leaves 1 and keeps the highlight; unchecking the second gives
         * 0 and greys the name unless the group box is checked. The change is then passed on under
         * this group's parent id.
         */
        @Override
        public void onChildCalPar(Object object,boolean isCheck) {
                if(viewHolder!=null){
                        TextView tv_post_name=viewHolder.getView(R.id.tv_post_name);
                        CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                        if(isCheck){
                                currSum++;
                                if(currSum>0) {
                                        setFintTextClor(tv_post_name,true);
                                }
                        }else {
                                currSum--;
                                if(currSum==0&&!cb_check.isChecked()) {
                                        setFintTextClor(tv_post_name,false);
                                }
                        }
                }
                if(mOnParClickLinsener!=null) {
                        mOnParClickLinsener.onChildSelect(object,isCheck,data.getParId());
                }
        }

        /**
         * 设置选中状态
         */
        public void setSelectStates(PostItem mPostItem){
                if(viewHolder!=null){
                        TextView tv_post_name=viewHolder.getView(R.id.tv_post_name);
                        if (mPostItem.getMuneGrade()!=2){
                                // The name is greyed when currSum is already 0, even if no child
                                // matches.
                                if(currSum==0){
                                        setFintTextClor(tv_post_name,false);
                                }
                                List<? extends BaseItem> childs = getChilds();
                                for (int i=0;i<childs.size();i++){
                                        PostChildTreeItem baseItem = (PostChildTreeItem) childs.get(i);
                                        if(baseItem.getData().getOccupationId().equals(mPostItem.getOccupationId())){
                                                if(baseItem.isSelect()){
                                                        currSum--;
                                                }
                                                baseItem.setSelectStates(mPostItem,false);
                                                if(currSum==0){
                                                        setFintTextClor(tv_post_name,false);
                                                }
                                                return;
                                        }
                                }
                        }else {
                                CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                                cb_check.setChecked(false);
                        }

                }
        }

        /**
         * 获取子项的选择条数
         */
        @Override
        public int getCurrSelect() {
                return 0;
        }

        /**
         * Reports false until the row has been bound.
         */
        @Override
        public boolean onParSelect() {
                boolean isCheck=false;
                if(viewHolder!=null) {
                        CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                         isCheck=cb_check.isChecked();
                }
                return isCheck;
        }

        /**
         * Needs a bound holder, because viewHolder is dereferenced directly; the shown caller
         * calls it only after onParSelect returned true, which requires one. The group is always
         * reported with false, which matches that caller's argument.
         */
        @Override
        public void onSelectPar(boolean isCheck) {
                final CheckBox cb_check=viewHolder.getView(R.id.cb_check);
                cb_check.setChecked(isCheck);
                mOnParClickLinsener.onChildSelect(data,false,data.getParId());
        }

        /**
         * 选择当前的我要清空子子所有选中状态
         */
        private void checkChileIsSelect(){
                List<? extends BaseItem> childs = getChilds();
                for (int i=0;i<childs.size();i++){
                        PostChildTreeItem baseItem = (PostChildTreeItem) childs.get(i);
                        if(baseItem.isSelect()){
                                currSum--;
                                baseItem.setSelectStates(baseItem.getData(),false);
                                mOnParClickLinsener.onChildSelect(baseItem.getData(),false,data.getOccupationId());
                        }
                }
        }
}
