/*
 * Eraser tool: a Tool that adds only a public selectedAnim name next to the inherited size
 * setting.
 */
package com.jalbeza.app.facechanger.domain;

public class EraserTool extends Tool {

    public String selectedAnim;

}
