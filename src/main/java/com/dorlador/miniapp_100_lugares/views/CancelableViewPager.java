/*
 * Turns a ViewPager's swiping on and off. While pagingEnabled is false, both touch hooks return
 * false before the pager sees the event, so swipes neither change pages nor take touches away from
 * the children. Code can still change pages through setCurrentItem.
 */
package com.dorlador.miniapp_100_lugares.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class CancelableViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public CancelableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Short-circuit evaluation: when paging is disabled super is never called, so the pager's
		// drag tracking never starts.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
