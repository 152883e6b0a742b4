/*
 * Stand-in for the Facebook SDK's Graph API response (no Facebook service is reachable here).
 */
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
