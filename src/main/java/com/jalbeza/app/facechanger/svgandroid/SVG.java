package com.jalbeza.app.facechanger.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * If you want a quick and dirty SVG shape on Android,
 * this class will get you going quickly.
 */
public class SVG {

   /**
    * Stays null until setLimits is called from within this package.
    */
   private RectF limits = null;
   private RectF bounds = null;
   private Picture picture = null;

   /**
    * Package-private, so only code in svgandroid can create instances.
    */
   SVG(Picture picture, RectF bounds) {
      this.picture = picture;
      this.bounds = bounds;
   }

   /**
    * Creates an Android Drawable from an SVG image.
    * You can display the return value with a
    * `android.widget.ImageView`.
    */
   public PictureDrawable createPictureDrawable() {
      // Each call wraps the same Picture in a new drawable.
      return new PictureDrawable(picture);
   }

   public RectF getBounds() {
      return bounds;
   }

   public RectF getLimits() {
      return limits;
   }

   public Picture getPicture() {
      return picture;
   }

   void setLimits(RectF limits) {
      this.limits = limits;
   }
}
