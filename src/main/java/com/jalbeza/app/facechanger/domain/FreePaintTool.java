/*
 * Free-paint tool settings: a stroke width starting at 1 and an integer color, added to the
 * inherited size name.
 */
package com.jalbeza.app.facechanger.domain;

public class FreePaintTool extends Tool {

    public Integer stroke = 1;
	public Integer color = -4101637;

}
