/*
 * A RecyclerView that keeps the standard constructors and removes fading at the top edge, so only
 * the bottom edge can fade.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_UI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadeddRecyclerView extends RecyclerView {
    public BottomFadeddRecyclerView(Context context) {
        super(context);
    }

    public BottomFadeddRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadeddRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning zero gives the top edge no fade strength, whatever the scroll position.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
