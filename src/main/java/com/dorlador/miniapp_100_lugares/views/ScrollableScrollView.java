/*
 * Passes every scroll change of a ScrollView on to one OnScrollChangedListener, set with
 * setScrollViewListener; with none set, it scrolls as a plain ScrollView.
 */
package com.dorlador.miniapp_100_lugares.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorlador.miniapp_100_lugares.listeners.OnScrollChangedListener;

/**
 * A ScrollView that reports its scroll changes.
 */
public class ScrollableScrollView extends ScrollView {

	private OnScrollChangedListener scrollViewListener = null;

	public ScrollableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnScrollChangedListener listener) {
		scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener gets null in place of a view, then the new and old x and y offsets. A later
		// setScrollViewListener replaces the earlier listener.
		if (scrollViewListener != null)
			scrollViewListener.onScroll(null, l, t, oldl, oldt);
	}
}
