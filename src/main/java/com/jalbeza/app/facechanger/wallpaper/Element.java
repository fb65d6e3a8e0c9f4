/*
 * Holds one drawable item of a saved wallpaper. Each constructor sets exactly one payload (an
 * add-on, a text or a list of saved stroke points) and records in type which one it is. The
 * wallpaper service switches on type to pick the getter to read, so the other payloads stay null.
 */
package com.jalbeza.app.facechanger.wallpaper;

import com.jalbeza.app.facechanger.undoredo.AddonWallpaper;
import com.jalbeza.app.facechanger.undoredo.SavedPaint;
import com.jalbeza.app.facechanger.undoredo.Text;

import java.util.List;

public class Element {
	/**
	 * These type codes are read by the wallpaper's loading and drawing switches, and both switches
	 * skip any other value.
	 */
	public static final int ANIMATED_ADDON = 0;
	public static final int TEXT = 1;
	public static final int LINE = 2;

	private int type;
	private AddonWallpaper addonWallpaper = null;
	private Text text = null;
	private List<SavedPaint> listSavedPaints = null;

	public Element(AddonWallpaper addonWallpaper) {
		super();
		this.addonWallpaper = addonWallpaper;
		type = ANIMATED_ADDON;
	}

	public AddonWallpaper getAddonWallpaper() {
		return addonWallpaper;
	}

	public List<SavedPaint> getListSavedPaints() {
		return listSavedPaints;
	}

	public Text getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setAddonWallpaper(AddonWallpaper addonWallpaper) {
		this.addonWallpaper = addonWallpaper;
	}

	public void setListSavedPaints(List<SavedPaint> listSavedPaints) {
		this.listSavedPaints = listSavedPaints;
	}

	public void setText(Text text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Element(Text text) {
		super();
		this.text = text;
		type = TEXT;
	}

	public Element(List<SavedPaint> listSavedPaints) {
		super();
		this.listSavedPaints = listSavedPaints;
		type = LINE;
	}

}
