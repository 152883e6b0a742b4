/*
 * Filled only by Gson from the splash call; a getter returns null when the backend left out that
 * key. Unlike the other rows, it is not Serializable.
 */
package com.dorlador.miniapp_100_lugares.model;

/**
 * The server's splash row: a second image, then a third image, a video or a web page. Image and
 * video values are paths on the content host.
 */
public class Splash {

	private String secondHiResImage;
	private String thirdHiResImage;
	private String thirdVideo;
	private String thirdUrl;

	public String getSecondHiResImage() {
		return secondHiResImage;
	}

	public String getThirdHiResImage() {
		return thirdHiResImage;
	}

	public String getThirdVideo() {
		return thirdVideo;
	}

	public String getThirdUrl() {
		return thirdUrl;
	}
}
