package com.jalbeza.app.facechanger.undoredo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * History of the changes made in DrawingView. Undo takes back the newest change and makes it
 * redoable; a new change drops what could be redone.
 */
public class ChangeManager {
    private final Deque<Changeable> undoStack = new ArrayDeque<>();
    private final Deque<Changeable> redoStack = new ArrayDeque<>();

    public void addChangeable(Changeable changeable) {
        undoStack.push(changeable);
        redoStack.clear();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        Changeable changeable = undoStack.pop();
        changeable.undo();
        redoStack.push(changeable);
    }

    public void redo() {
        Changeable changeable = redoStack.pop();
        changeable.redo();
        undoStack.push(changeable);
    }

    /**
     * Forgets both the undo and the redo history.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }
}
