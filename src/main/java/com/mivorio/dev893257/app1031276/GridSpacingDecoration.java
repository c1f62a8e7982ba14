/*
 * Converts a spacing given in dp to pixels once, then pads every grid item by half of it on all
 * four sides.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given spacing in dp between the grid's items: half of it on each side of every item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Adjacent items each add a half, so the gap between them is the full spacing, while the
        // grid's outer edge gets only a half. For example, 5 dp at density 1.5 is 7.5 px, half of
        // that is 3.75, which rounds to 4, and the gap is 8 px.
        this.halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
