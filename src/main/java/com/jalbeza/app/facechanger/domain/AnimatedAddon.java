/*
 * Mutable data holder for an animated addon: a display name, an optional icon resource id and a
 * list of image resource ids.
 */
package com.jalbeza.app.facechanger.domain;

import java.util.List;

public class AnimatedAddon {
	private String name;
	/**
	 * May be null; ViewAdapter hides the icon view for such addons.
	 */
	private Integer iconId;
	private List<Integer> imagesId;

	public AnimatedAddon(String name, Integer id, List<Integer> array) {
		this.name = name;
		this.iconId = id;
		this.imagesId = array;
	}

	public Integer getIconId() {
		return iconId;
	}

	public List<Integer> getImagesId() {
		return imagesId;
	}

	public String getName() {
		return name;
	}

	public void setIconId(Integer iconId) {
		this.iconId = iconId;
	}

	public void setImagesId(List<Integer> imagesId) {
		this.imagesId = imagesId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
