/*
 * Common shape of every backend answer; with no setters, only Gson fills it.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.util.List;

/**
 * The backend's answer: ok, the server timestamp of list answers, the rows and an error text.
 */
public class BaseResponse<T> {

	private boolean ok;
	/**
	 * Zero when the answer carries no ts key.
	 */
	private long ts;
	private List<T> rows;
	private String error;

	public boolean isOk() {
		return ok;
	}

	public long getTs() {
		return ts;
	}

	public List<T> getRows() {
		return rows;
	}

	public String getError() {
		return error;
	}
}
