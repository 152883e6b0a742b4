/*
 * Filled by Gson from the ads call and kept between runs by SettingsManager as JSON. It has no
 * setters, and being Serializable it can also travel in a Bundle.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.io.Serializable;

/**
 * An ad with two creatives: a full-page image for the pagers and a thumbnail with a text for the
 * home list, each with its link.
 */
public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image1;
	private String image2;
	private String thumbnail1;
	private String thumbnail2;
	private String text1;
	private String text2;
	private String url1;
	private String url2;

	/**
	 * True when there is a creative to show.
	 */
	public boolean hasAds() {
		// Only images and thumbnails count: an ad with only text1 and url1 set gives false.
		return notEmpty(image1) || notEmpty(image2) || notEmpty(thumbnail1) || notEmpty(thumbnail2);
	}

	/**
	 * Treats null and "" the same, as missing.
	 */
	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getThumbnail1() {
		return thumbnail1;
	}

	public String getThumbnail2() {
		return thumbnail2;
	}

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public String getUrl1() {
		return url1;
	}

	public String getUrl2() {
		return url2;
	}
}
