/*
 * A sponsor's image and link, filled from the sponsor call; being Serializable, it can go in
 * intents and saved state.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.io.Serializable;

public class Sponsor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
