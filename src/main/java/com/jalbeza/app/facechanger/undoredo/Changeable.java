/*
 * Contract for an edit that can be reverted with undo and reapplied with redo.
 */
package com.jalbeza.app.facechanger.undoredo;

public interface Changeable {
    void undo();
    void redo();
}
