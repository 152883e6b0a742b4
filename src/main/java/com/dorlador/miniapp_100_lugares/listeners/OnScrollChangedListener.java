/*
 * Also passes the fragment, so one listener can tell which of several pages scrolled.
 */
package com.dorlador.miniapp_100_lugares.listeners;

import android.support.v4.app.Fragment;

/**
 * A page's scroll moved from (oldl, oldt) to (l, t).
 */
public interface OnScrollChangedListener {

	void onScroll(Fragment fragment, int l, int t, int oldl, int oldt);
}
