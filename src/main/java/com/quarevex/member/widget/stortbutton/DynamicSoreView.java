/*
 * Builds every page up front in init and serves them from a list held by an anonymous
 * PagerAdapter, so pages are not inflated again as the pager scrolls. setGridView must be given a
 * layout before init. setiDynamicSore must also be called before init if the pages are to be
 * filled. setNumColumns is a helper the IDynamicSore can call to give a page's grid one column per
 * item slot.
 */
package com.quarevex.member.widget.stortbutton;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged button grid: init splits the items into pages of four, inflates the page layout for each
 * and lets the IDynamicSore fill the page's grid with that page's items.
 */
public class DynamicSoreView extends ViewPager {
    /**
     * Items per page. It is also the grid's column count when setNumColumns is applied, which
     * makes each page a single row of up to four items.
     */
    private static final int PAGE_SIZE = 4;
    private IDynamicSore iDynamicSore;
    private int gridLayout;

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiDynamicSore(IDynamicSore iDynamicSore) {
        this.iDynamicSore = iDynamicSore;
    }

    public DynamicSoreView setGridView(int gridLayout) {
        this.gridLayout = gridLayout;
        return this;
    }

    public void setNumColumns(GridView gridView) {
        gridView.setNumColumns(PAGE_SIZE);
    }

    public void init(List<?> list) {
        final List<View> pages = new ArrayList<>();
        // Example: 10 items give pages 0, 1 and 2, holding items 0-3, 4-7 and 8-9. The loop stops
        // at page 3 because 12 is not below 10. An empty list makes no pages.
        for (int page = 0; page * PAGE_SIZE < list.size(); page++) {
            // The page is inflated against this pager so it gets layout params, but it is not
            // attached here; the adapter attaches it later.
            View view = LayoutInflater.from(getContext()).inflate(gridLayout, this, false);
            // subList is only a view of the caller's list, so it is copied into a new ArrayList
            // that stays valid if the caller changes the list later.
            List<Object> items = new ArrayList<>(list.subList(page * PAGE_SIZE, Math.min(list.size(), (page + 1) * PAGE_SIZE)));
            if (iDynamicSore != null) {
                iDynamicSore.setGridView(view, page, items);
            }
            pages.add(view);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Adds the prebuilt page and returns the view itself as the key, which is why
            // isViewFromObject can compare by identity. destroyItem only detaches the page, so it
            // can be added again later.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
