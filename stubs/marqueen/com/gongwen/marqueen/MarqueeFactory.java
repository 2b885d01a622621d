// Stand-in for MarqueeView's MarqueeFactory (com.gongwen:marqueelibrary): makes one view per data
// item and reports taps on them to its OnItemClickListener.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    protected List<T> mViews = new ArrayList<>();
    protected List<E> datas;
    private OnItemClickListener<T, E> onItemClickListener;
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        this.datas = datas;
        mViews = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                final E data = datas.get(i);
                final T view = generateMarqueeItemView(data);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(new ViewHolder<T, E>(view, data, position));
                        }
                    }
                });
                mViews.add(view);
            }
        }
        if (mMarqueeView != null) mMarqueeView.setMarqueeFactory(this);
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    void setAttachedToMarqueeView(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, P> {
        public V mView;
        public P data;
        public int position;

        public ViewHolder(V mView, P data, int position) {
            this.mView = mView;
            this.data = data;
            this.position = position;
        }
    }
}
