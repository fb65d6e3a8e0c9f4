/*
 * Finds Menu2Activity's camera button, gallery button, main layout and banner container by id and
 * stores them in the activity's fields; unbind sets them back to null. This class attaches no
 * listeners, so clicks on those buttons are handled elsewhere.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;

public class Menu2Activity_ViewBinding implements Unbinder {
  private Menu2Activity target;

  public Menu2Activity_ViewBinding(Menu2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Menu2Activity_ViewBinding(Menu2Activity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is not a
    // Button or a RelativeLayout.
    target.buttonCamera = Utils.findRequiredViewAsType(source, R.id.buttonCamera, "field 'buttonCamera'", Button.class);
    target.buttonGallery = Utils.findRequiredViewAsType(source, R.id.buttonGallery, "field 'buttonGallery'", Button.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", RelativeLayout.class);
    target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Menu2Activity target = this.target;
    // target is cleared before the fields, so calling unbind again fails right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCamera = null;
    target.buttonGallery = null;
    target.layoutMain = null;
    target.layoutBannerContainer = null;
  }
}
