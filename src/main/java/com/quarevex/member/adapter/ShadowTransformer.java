/*
 * Scales and raises the card on each pager page by how near that page is to the centre, from base
 * size one page away to full size in focus.
 */
package com.quarevex.member.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Card pager effect: the card in focus grows and rises (more elevation), its neighbours shrink
 * back as they move away.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // Distance from centre, capped at 1: position 0.5 gives 0.5 and -2 gives 1, so pages past
        // a neighbour stay at base size.
        float offset = Math.min(1f, Math.abs(position));
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CardView card = mAdapter.getCardViewAt(i);
            // Checks every card for the one that is this page or sits directly inside it; null
            // cards are skipped.
            if (card != null && (card == page || card.getParent() == page)) {
                float base = mAdapter.getBaseElevation();
                // At offset 0 the elevation is base times MAX_ELEVATION_FACTOR and the scale is
                // 1.1; at offset 1 they are base and 1; at offset 0.5 the scale is 1.05.
                card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - offset));
                card.setScaleX(1 + 0.1f * (1 - offset));
                card.setScaleY(1 + 0.1f * (1 - offset));
            }
        }
    }
}
