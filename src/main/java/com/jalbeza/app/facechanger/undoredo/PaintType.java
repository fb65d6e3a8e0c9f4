/*
 * Marks a saved point as paint or eraser, with the numeric codes 1 and 2.
 */
package com.jalbeza.app.facechanger.undoredo;

public enum PaintType {
    PAINT(1),
    ERASER(2);
    private int type;

    PaintType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
