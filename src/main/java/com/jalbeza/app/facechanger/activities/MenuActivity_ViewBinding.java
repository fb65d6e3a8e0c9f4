/*
 * Binds MenuActivity to its layout. Three views go into the activity's fields, and six buttons get
 * click listeners that call buttonStart, buttonGallery, buttonViewMyOtherApps, onInviteClick,
 * onInviteShareClick and onInviteFBClick. Each button view is kept in its own field so unbind can
 * remove its listener and release it. The three invite handlers receive the clicked view as an
 * argument and the other three take none, matching how they are declared in MenuActivity.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View buttonStartView;

  private View buttonGalleryView;

  private View buttonViewMyOtherAppsView;

  private View buttonInviteGoogleView;

  private View buttonInviteView;

  private View buttonInviteFBView;

  public MenuActivity_ViewBinding(MenuActivity target) {
    // The decor view is the lookup root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // listViewFreeApps is bound as a RelativeLayout to match its field type in MenuActivity; a
    // view of another type under that id fails here.
    target.buttonGiftForYou = Utils.findRequiredViewAsType(source, R.id.buttonGiftForYou, "field 'buttonGiftForYou'", Button.class);
    target.listViewFreeApps = Utils.findRequiredViewAsType(source, R.id.listViewFreeApps, "field 'listViewFreeApps'", RelativeLayout.class);
    target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonStart, "method 'buttonStart'");
    buttonStartView = view;
    // Every handler goes through DebouncingOnClickListener, which ignores clicks until the main
    // thread re-enables it. A quick double tap therefore does not open two activities or two
    // invite flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonGallery, "method 'buttonGallery'");
    buttonGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonViewMyOtherApps, "method 'buttonViewMyOtherApps'");
    buttonViewMyOtherAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonViewMyOtherApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInviteGoogle, "method 'onInviteClick'");
    buttonInviteGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button; it is passed on because onInviteClick declares a View
        // parameter.
        target.onInviteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInvite, "method 'onInviteShareClick'");
    buttonInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInviteFB, "method 'onInviteFBClick'");
    buttonInviteFBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteFBClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of calling setOnClickListener on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonGiftForYou = null;
    target.listViewFreeApps = null;
    target.layoutBannerContainer = null;

    // Each listener is detached before its field is released, so the buttons stop holding
    // references back to the activity.
    buttonStartView.setOnClickListener(null);
    buttonStartView = null;
    buttonGalleryView.setOnClickListener(null);
    buttonGalleryView = null;
    buttonViewMyOtherAppsView.setOnClickListener(null);
    buttonViewMyOtherAppsView = null;
    buttonInviteGoogleView.setOnClickListener(null);
    buttonInviteGoogleView = null;
    buttonInviteView.setOnClickListener(null);
    buttonInviteView = null;
    buttonInviteFBView.setOnClickListener(null);
    buttonInviteFBView = null;
  }
}
