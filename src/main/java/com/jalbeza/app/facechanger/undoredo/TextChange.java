/*
 * Undo step for showing or hiding a text overlay view: it switches the view's visibility and
 * passes the matching undo or redo call to SecondActivity.
 */
package com.jalbeza.app.facechanger.undoredo;

import android.content.Context;
import android.view.View;

import com.jalbeza.app.facechanger.activities.SecondActivity;
import com.jalbeza.app.facechanger.view.ScaleImageView;

public class TextChange implements Changeable {
    final Context context;
    final ScaleImageView scaleImageView;
    /**
     * False means the recorded action showed the text, so undo hides it. True means the action hid
     * the text, so undo brings it back and redo hides it again.
     */
    private boolean isReverse;

    /**
     * The context must be a SecondActivity, because both methods cast it and would throw
     * ClassCastException otherwise.
     */
    public TextChange(boolean isReverse, Context context, ScaleImageView scaleImageView) {
        this.isReverse = isReverse;
        this.context = context;
        this.scaleImageView = scaleImageView;
    }

    @Override
    public void redo() {
        if (!isReverse) {
            scaleImageView.setVisibility(View.VISIBLE);
            ((SecondActivity) context).redo(scaleImageView);
        } else {
            scaleImageView.setVisibility(View.GONE);
            ((SecondActivity) context).undo(scaleImageView);
        }
    }

    @Override
    public void undo() {
        if (!isReverse) {
            scaleImageView.setVisibility(View.GONE);
            ((SecondActivity) context).undo(scaleImageView);
        } else {
            scaleImageView.setVisibility(View.VISIBLE);
            ((SecondActivity) context).redo(scaleImageView);
        }
    }
}
