package com.renrorio.app.widget.cardviewpager;

import android.support.v7.widget.CardView;

/**
 * A pager adapter whose pages are CardViews: the card at a position and the elevation the cards
 * start from.
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
