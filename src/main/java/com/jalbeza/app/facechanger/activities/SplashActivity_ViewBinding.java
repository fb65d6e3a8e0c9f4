/*
 * Binds the splashScreen field of a SplashActivity, searching its window decor view or a given
 * root view, and nulls that field on unbind. The lookup fails if the id is missing or is not a
 * RelativeLayout. A second unbind throws IllegalStateException because the target is already null.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;

public class SplashActivity_ViewBinding implements Unbinder {
     private SplashActivity target;

     public SplashActivity_ViewBinding(SplashActivity target) {
          this(target, target.getWindow().getDecorView());
     }

     public SplashActivity_ViewBinding(SplashActivity target, View source) {
          this.target = target;

          target.splashScreen = Utils.findRequiredViewAsType(source, R.id.splashScreen, "field 'splashScreen'", RelativeLayout.class);
     }

     @Override
     public void unbind() {
          SplashActivity target = this.target;
          if (target == null) {
               throw new IllegalStateException("Bindings already cleared.");
          }
          this.target = null;

          target.splashScreen = null;
     }
}
