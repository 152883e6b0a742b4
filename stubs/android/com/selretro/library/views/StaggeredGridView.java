/*
 * Stand-in for the StaggeredGridView library, whose R class is committed but whose source is not
 * and which no registry serves: a view that lays its adapter's views out in numColumns columns
 * (2 by default), each in the shortest column, and reports clicks on them.
 */
package com.selretro.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.selretro.library.R;

public class StaggeredGridView extends ViewGroup {

	public interface OnItemClickListener {

		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private final int numColumns;
	private final int itemMargin;
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		numColumns = Math.max(1, a.getInteger(R.styleable.StaggeredGridView_numColumns, 2));
		itemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, 0);
		a.recycle();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		populate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private void populate() {
		removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(StaggeredGridView.this, child, position, adapter.getItemId(position));
				}
			});
			addView(child);
		}
		requestLayout();
	}

	private int columnWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight() - itemMargin * (numColumns - 1)) / numColumns;
	}

	/**
	 * Places each child, in order, under the shortest column so far; the returned heights are the
	 * columns' bottoms.
	 */
	private int[] place(int width, boolean layout) {
		int columnWidth = columnWidth(width);
		int[] bottoms = new int[numColumns];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = 0;
			for (int c = 1; c < numColumns; c++)
				if (bottoms[c] < bottoms[column])
					column = c;
			int left = getPaddingLeft() + column * (columnWidth + itemMargin);
			int top = getPaddingTop() + bottoms[column];
			if (layout)
				child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
			bottoms[column] += child.getMeasuredHeight() + itemMargin;
		}
		return bottoms;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth(width)), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = 0;
		for (int bottom : place(width, false))
			height = Math.max(height, bottom);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}
}
