/*
 * Implemented by screens that host the top bar, to react to its buttons.
 */
package com.dorlador.miniapp_100_lugares.listeners;

/**
 * Taps on the top bar's back, cancel and location buttons.
 */
public interface BannerListener {

	void onBannerBack();

	void onBannerCancel();

	void onBannerLocation();
}
