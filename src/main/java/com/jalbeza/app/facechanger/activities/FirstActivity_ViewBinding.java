/*
 * Connects FirstActivity to its layout. The constructor finds the banner container and the
 * ScaleImageView and stores them in the activity's fields. It also attaches click listeners that
 * call setButtonBack, rotateLeft, rotateRight and buttonConfirm, keeping each button view so
 * unbind can detach its listener. ButterKnife.bind in FirstActivity.onCreate leads here, and
 * unbind undoes the work exactly once.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.view.ScaleImageView;

public class FirstActivity_ViewBinding implements Unbinder {
  private FirstActivity target;

  private View buttonBackView;

  private View buttonRotateLeftView;

  private View buttonRotateRightView;

  private View buttonConfirmView;

  /**
   * Uses the window's decor view as the root, so each id is looked up across the whole window.
   */
  public FirstActivity_ViewBinding(FirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstActivity_ViewBinding(final FirstActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails at once with a
    // message naming the field, instead of leaving a null in the field.
    target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'setButtonBack'");
    buttonBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap does not run a handler such as buttonConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'rotateLeft'");
    buttonRotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'rotateRight'");
    buttonRotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonConfirm, "method 'buttonConfirm'");
    buttonConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    FirstActivity target = this.target;
    // target is cleared first, so a second call throws IllegalStateException instead of working on
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBannerContainer = null;
    target.scaleImageView = null;

    // Removing the listeners means the buttons no longer call back into the released activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonRotateLeftView.setOnClickListener(null);
    buttonRotateLeftView = null;
    buttonRotateRightView.setOnClickListener(null);
    buttonRotateRightView = null;
    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
  }
}
