/*
 * Picks the span count of a GridLayoutManager when it is attached to a RecyclerView. In
 * multi-window mode it chooses the span whose column width best matches the width a column would
 * have across the full screen. The RecyclerView is held through a weak reference that is filled on
 * attach and cleared on detach. If the view has no width yet, a one-shot layout listener repeats
 * the calculation once layout is done.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
	/**
	 * Kept equal to the last value passed to setSpanCount. Later recalculations use it as their
	 * default.
	 */
	protected int columnCount;
	protected WeakReference<RecyclerView> recyclerRef;

	public ColumnGridLayoutManager(Context context, int columnCount)
	{
		super(context, columnCount);
		this.recyclerRef = new WeakReference<>(null);
	}

	/**
	 * Returns the default unchanged when the manager is detached or when not in multi-window mode.
	 */
	protected final int computeSpanCount(int defaultSpanCount)
	{
		RecyclerView r = recyclerRef.get();
		if (r == null)
		{
			return defaultSpanCount;
		}
		else if (r.getWidth() == 0)
		{
			r.getViewTreeObserver()
				.addOnGlobalLayoutListener(new SpanCountUpdater(r));
			return defaultSpanCount;
		}
		else
		{
			Context attachContext = r.getContext();
			if (ScreenUtils.isInMultiWindowMode(attachContext))
			{
				int width = r.getWidth();
				int screenWidth = ScreenUtils.getScreenWidth(attachContext);
				// For example, a 1080 px screen with 3 default spans gives a target of 360 px per
				// column.
				int desiredColumnWidth = screenWidth / defaultSpanCount;
				int newDefaultSpanCount = defaultSpanCount;
				int columnDifference = Integer.MAX_VALUE;
				int previousColumnDifference = Integer.MAX_VALUE;
				
				// Try span counts from 1 up to default+8, keeping the one whose column width is closest to the desired width
				for (int i=0; i < defaultSpanCount + 8; i++)
				{
					// The search stops once the difference grows. For example, width 540 and
					// target 360: 1 span gives 540, 2 give 270 and 3 give 180, so 2 is kept.
					int testSpanCount = i + 1;
					int actualColumnWidth = width / testSpanCount;

					int testColumnDifference = Math.abs(actualColumnWidth - desiredColumnWidth);

					if (testColumnDifference < columnDifference)
					{
						columnDifference = testColumnDifference;
						newDefaultSpanCount = testSpanCount;
					}
					else if (testColumnDifference > previousColumnDifference)
					{
						break;
					}

					previousColumnDifference = testColumnDifference;
				}

				return newDefaultSpanCount;
			}
			else
			{
				return defaultSpanCount;
			}
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);
		recyclerRef = new WeakReference<>(view);
		setSpanCount(computeSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);
		// Recording the count here means both the attach path and the listener path treat the
		// current span count as the next default.
		this.columnCount = spanCount;
	}

	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView r)
		{
			this.recyclerView = r;
		}

		@Override
		public final void onGlobalLayout()
		{
			// Before API 16 the removal method had a different name. Removing the listener first
			// makes it run only once per registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			GridLayoutManager manager = (GridLayoutManager)recyclerView.getLayoutManager();
			manager.setSpanCount(computeSpanCount(columnCount));
		}
	}
}
