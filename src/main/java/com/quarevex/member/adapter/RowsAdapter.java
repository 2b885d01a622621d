/*
 * Base class for single-layout list adapters. It holds a list of items, reuses row views, and
 * passes each row with its item to the subclass's bind. setDatas, addDatas and clearDatas each
 * change the list and then call notifyDataSetChanged, so the attached list view redraws.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout, one per item of datas, in the caller's order; the subclass shows an item in its row.
 */
public abstract class RowsAdapter<T> extends BaseAdapter {
    /**
     * Starts as an empty list so that counts and appends work before any data is given. When a
     * list is passed in, that same list object is held, so later changes by the caller show here
     * too.
     */
    protected List<T> datas = new ArrayList<>();
    protected Context context;
    private final int layout;

    /**
     * The constructors are package-private, so only adapters in this package can extend this
     * class.
     */
    RowsAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    RowsAdapter(Context context, int layout, List<T> datas) {
        this(context, layout);
        this.datas = datas;
    }

    public void setDatas(List<T> datas) {
        // Replaces the list object itself; null is tolerated by getCount, which then reports zero
        // rows.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // Appends in place to whatever list is held, which may be the list the caller passed in.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so bind must reset every view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, position, datas.get(position));
        return convertView;
    }

    /** Shows the item at position in its row. */
    abstract void bind(View row, int position, T item);

    /**
     * Casts without checking, so the id must name a TextView in the row's layout.
     */
    static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }
}
