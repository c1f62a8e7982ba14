/*
 * A RecyclerView that, whenever it leaves the window, replaces its adapter with null and passes
 * true so its existing views are removed and recycled. This drops the adapter reference while
 * detached.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A new adapter must be set again if this view is reattached.
        swapAdapter(null, true);
    }
}
