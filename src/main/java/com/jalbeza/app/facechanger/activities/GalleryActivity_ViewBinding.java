/*
 * Fills GalleryActivity's empty-state text, grid and banner container from the window's views when
 * ButterKnife.bind runs, and sets them back to null in unbind. No click listeners are attached
 * here; the grid's item clicks are set up in the activity itself.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.textViewGalleryIsEmpty = Utils.findRequiredViewAsType(source, R.id.textViewGalleryIsEmpty, "field 'textViewGalleryIsEmpty'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewGalleryIsEmpty = null;
    target.gridView = null;
    target.layoutBannerContainer = null;
  }
}
