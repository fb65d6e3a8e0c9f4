/*
 * Tests ChangeManager's undo and redo with changes that only log their calls: undo goes back from
 * the newest change, redo reapplies the last undone one, adding a change empties the redo side,
 * and clear empties both sides.
 */
package com.jalbeza.app.facechanger.undoredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeManagerTest {

    /**
     * Undo and redo calls in the order they happen, shared by every change made here.
     */
    private final List<String> log = new ArrayList<>();

    private Changeable change(final String name) {
        return new Changeable() {
            @Override
            public void undo() {
                log.add("undo " + name);
            }

            @Override
            public void redo() {
                log.add("redo " + name);
            }
        };
    }

    @Test
    public void undoRedoOrderNewChangeDropsRedoAndClearForgetsAll() {
        ChangeManager manager = new ChangeManager();
        assertFalse(manager.canUndo());
        assertFalse(manager.canRedo());
        manager.addChangeable(change("A"));
        manager.addChangeable(change("B"));
        manager.addChangeable(change("C"));
        manager.undo();
        manager.undo();
        assertTrue(manager.canRedo());
        manager.redo();
        // B was redone, so D goes on top of A and B, and C can no longer be redone.
        manager.addChangeable(change("D"));
        assertFalse(manager.canRedo());
        manager.undo();
        manager.undo();
        manager.undo();
        // Three undos of D, B and A use up the undo side.
        assertFalse(manager.canUndo());
        manager.redo();
        assertEquals(Arrays.asList("undo C", "undo B", "redo B", "undo D", "undo B", "undo A", "redo A"), log);

        manager.clear();
        assertFalse(manager.canUndo());
        assertFalse(manager.canRedo());
    }
}
