/*
 * Paint tool that carries one selected animation name behind a getter and setter; RandomPaintTool
 * overrides the getter to rotate through several names.
 */
package com.jalbeza.app.facechanger.domain;

public class PaintTool extends Tool {

    private String selectedAnim;

    public String getSelectedAnim() {
        return selectedAnim;
    }

    public void setSelectedAnim(String selectedAnim) {
        this.selectedAnim = selectedAnim;
    }

}
