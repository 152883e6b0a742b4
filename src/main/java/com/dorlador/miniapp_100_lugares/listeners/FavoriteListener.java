/*
 * A single callback with no arguments, raised when a favourite control is clicked.
 */
package com.dorlador.miniapp_100_lugares.listeners;

public interface FavoriteListener {

	void onFavoriteClicked();
}
