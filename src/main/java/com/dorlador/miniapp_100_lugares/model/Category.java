/*
 * A fixed name-and-order pair; being Serializable, it can be placed in a Bundle or an Intent
 * extra.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.io.Serializable;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int order;

	public Category(String name, int order) {
		this.name = name;
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}
}
