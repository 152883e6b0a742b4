/*
 * A single callback that receives a category as its name string.
 */
package com.dorlador.miniapp_100_lugares.listeners;

public interface CategoriesListener {

	void onCategoryChange(String category);
}
