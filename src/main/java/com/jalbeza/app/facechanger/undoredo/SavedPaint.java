/*
 * One recorded point of a free-paint stroke: its coordinates, colour, stroke width, paint or
 * eraser type, glow flag and a position string. Because equals is not overridden, two points count
 * as equal only when they are the same object.
 */
package com.jalbeza.app.facechanger.undoredo;

public class SavedPaint {
    public float stroke = 1f;
    public boolean glow = false;
    public float x;
    public float y;
    public int color;
    public PaintType paintType;
    public String position;

    public SavedPaint(float x, float y, int color, float stroke, PaintType paintType, String position, boolean glow) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.paintType = paintType;
        this.position = position;
        this.stroke = stroke;
        this.glow = glow;
    }
}
