package com.jalbeza.app.facechanger.domain;

/**
 * A font in the assets, by its asset path (e.g. "fonts/DejaVuSans.ttf").
 */
public class Font {
	private String path;

	public Font(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
