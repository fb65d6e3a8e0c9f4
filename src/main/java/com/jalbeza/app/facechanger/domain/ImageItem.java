/*
 * Gallery entry holding three paths, each replaceable through setters: the item itself, its icon
 * (which GridViewAdapter loads) and an associated JSON file.
 */
package com.jalbeza.app.facechanger.domain;

public class ImageItem {
	private String path, pathIcon, pathJSON;

	public ImageItem(String path, String pathIcon, String pathJSON) {
		super();
		this.path = path;
		this.pathIcon = pathIcon;
		this.pathJSON = pathJSON;
	}

	public String getPath() {
		return path;
	}

	public String getPathIcon() {
		return pathIcon;
	}

	public String getPathJSON() {
		return pathJSON;
	}


	public void setPath(String path) {
		this.path = path;
	}

	public void setPathIcon(String pathIcon) {
		this.pathIcon = pathIcon;
	}

	public void setPathJSON(String pathJSON) {
		this.pathJSON = pathJSON;
	}
}
