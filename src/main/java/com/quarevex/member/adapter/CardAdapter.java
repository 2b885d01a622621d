/*
 * Contract for card pagers: a base elevation, the card at a position, and the page count.
 */
package com.quarevex.member.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

	
	public static final int MAX_ELEVATION_FACTOR 	= 8;

    public float getBaseElevation();
    
    public CardView getCardViewAt(int position);

    public int getCount();
}
