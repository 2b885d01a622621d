/*
 * Shows a list of PostItem entries by occupation name in a RecyclerView and highlights them.
 * Tapping a row makes it the current row, redraws every row and passes the position and item to
 * the registered click listener. A row gets a white background only when it is the current row.
 * Its text uses select_text when it is the current row or when its occupation id is held in
 * selectSum, which addASelect and remoteSelect fill. setmLists must supply the list before any
 * rows appear; getItemCount reports 0 while it is null.
 */
package com.quarevex.member.profession.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.profession.bins.PostItem;
import com.quarevex.member.profession.utils.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边菜单
 */
public class LeftMenuAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context context;
        private List<PostItem> mLists;
        private RecyclerItemOnClickListener mRecyclerItemOnClickListener;
        /**
         * -1 matches no position, since positions start at 0, so no row counts as current until
         * the first click.
         */
        private int selectIndex = -1;
        /**
         * Ids whose rows keep the select_text colour. addASelect does not check for duplicates, so
         * an id added twice stays highlighted until remoteSelect has removed it twice.
         */
        private ArrayList<String> selectSum=new ArrayList<>();
        public LeftMenuAdater(Context context) {
                this.context = context;
                }

        public void setRecyclerItemOnClickListener(RecyclerItemOnClickListener mRecyclerItemOnClickListener){
                this.mRecyclerItemOnClickListener=mRecyclerItemOnClickListener;
        }

        /**
         * Does not notify the adapter, so the new highlight appears only at the next rebind, such
         * as a click or a remoteSelect call.
         */
        public void addASelect(String postId){
                selectSum.add(postId);
        }
        /**
         * ArrayList.remove(Object) drops only the first equal entry; every row is then redrawn to
         * update the text colours.
         */
        public void remoteSelect(String postId){
                selectSum.remove(postId);
                notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LeftMenuAdater.VocationHolder mVocationHolder = new LeftMenuAdater.VocationHolder(LayoutInflater.from(context).inflate(R.layout.view_post_left_layout, parent, false));
                return mVocationHolder;
        }

        /**
         * Does not notify the adapter; the caller must refresh after replacing the list.
         */
        public void setmLists(List<PostItem> mLists) {
                this.mLists = mLists;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                  LeftMenuAdater.VocationHolder mVocationHolder=((LeftMenuAdater.VocationHolder)holder);
                 final PostItem postItem=mLists.get(position);
                if(selectIndex == position){
                        mVocationHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }else{
                        mVocationHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.post_bg));
                }
                // Grey text only when the id is not in selectSum and the row is not current;
                // either condition alone gives select_text.
                if(!selectSum.contains(postItem.getOccupationId())&&selectIndex!=position){
                        mVocationHolder.tv_post_name.setTextColor(context.getResources().getColor(R.color.not_select_text));
                }else {
                        mVocationHolder.tv_post_name.setTextColor(context.getResources().getColor(R.color.select_text));
                }
                mVocationHolder.tv_post_name.setText(postItem.getOccupationName());
                // position and postItem are fixed at bind time; every click's notifyDataSetChanged
                // rebinds all rows, so the values are refreshed.
                mVocationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Without a listener a click changes nothing, not even the current
                                // row.
                                if(mRecyclerItemOnClickListener!=null){
                                        selectIndex = position;
                                        notifyDataSetChanged();
                                        mRecyclerItemOnClickListener.OnItemClickLinstener(null,position, postItem);
                                }
                        }
                });
        }
        @Override
        public int getItemCount() {
                // Guards against a list that setmLists has not set yet.
                return mLists == null ?0:mLists.size();
        }
        private class VocationHolder extends RecyclerView.ViewHolder{
                TextView tv_post_name;
                public VocationHolder(View itemView) {
                        super(itemView);
                        tv_post_name=(TextView) itemView.findViewById(R.id.tv_post_name);
                }
        }
}
