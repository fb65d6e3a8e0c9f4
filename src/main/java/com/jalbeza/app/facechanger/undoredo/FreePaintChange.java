/*
 * Undo step for one free-paint stroke. undoBuffer holds the stroke's points, and listSavedPaints
 * is the live list of all points, shared with the caller and changed in place. Each call redraws
 * the view from the whole list.
 */
package com.jalbeza.app.facechanger.undoredo;

import android.content.Context;

import com.jalbeza.app.facechanger.activities.SecondActivity;
import com.jalbeza.app.facechanger.view.ScaleImageView;

import java.util.List;

public class FreePaintChange implements Changeable {
    final Context context;
    final ScaleImageView scaleImageView;
    final List<SavedPaint> listSavedPaints;
    final List<SavedPaint> undoBuffer;

    public FreePaintChange(Context context, ScaleImageView scaleImageView, 
                           List<SavedPaint> listSavedPaints, List<SavedPaint> undoBuffer) {
        this.context = context;
        this.scaleImageView = scaleImageView;
        this.listSavedPaints = listSavedPaints;
        this.undoBuffer = undoBuffer;
    }

    @Override
    public void undo() {
        // removeAll matches with equals, which SavedPaint does not override, so only these exact
        // point objects are removed. If the list ends up empty, the activity also gets an undo for
        // the view.
        listSavedPaints.removeAll(undoBuffer);
        ((SecondActivity) context).redrawLine(scaleImageView, listSavedPaints);
        if (listSavedPaints.isEmpty()) {
            ((SecondActivity) context).undo(scaleImageView);
        }
    }

    @Override
    public void redo() {
        // The check runs before the points are added back, so the activity gets a redo only when
        // the view had no points.
        if (listSavedPaints.isEmpty()) {
            ((SecondActivity) context).redo(scaleImageView);
        }
        listSavedPaints.addAll(undoBuffer);
        ((SecondActivity) context).redrawLine(scaleImageView, listSavedPaints);
    }
}
