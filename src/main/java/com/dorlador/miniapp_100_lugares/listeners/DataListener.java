/*
 * Called when a data load ends; error tells whether it failed, with a description.
 */
package com.dorlador.miniapp_100_lugares.listeners;

public interface DataListener {

	void onDataLoaded(boolean error, String errorDescription);
}
