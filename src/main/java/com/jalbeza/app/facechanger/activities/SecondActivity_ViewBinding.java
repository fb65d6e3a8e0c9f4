/*
 * Looks up the views of a SecondActivity layout by resource id, stores them in the activity's
 * fields, and gives most buttons a debounced click listener that calls the matching activity
 * method. The one-argument constructor searches the activity's window decor view and hands off to
 * the two-argument constructor, which does every lookup and keeps each clickable view in a private
 * field. unbind later uses those fields to detach the listeners and clears every reference it set.
 * The layout must already be inflated before construction, since every lookup is required, and
 * unbind works once: a second call throws IllegalStateException.
 */
package com.jalbeza.app.facechanger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.view.DrawingView;

public class SecondActivity_ViewBinding implements Unbinder {
     /**
      * The activity whose fields are filled in; it is set to null on the first unbind, and that
      * null is what makes a second unbind fail.
      */
     private SecondActivity target;

     /**
      * Each clickable view is kept here so unbind can remove its listener without looking the view
      * up again. buttonBrushSize and buttonLineColor have no entry because they get no listener.
      */
     private View buttonBlurView;
     private View buttonBrushView;
     private View buttonTextView;
     private View buttonAnimatedAddonsView;
     private View buttonUndoView;
     private View buttonRedoView;
     private View buttonSettingsView;
     private View buttonSettings2View;
     private View buttonEditTextView;
     private View buttonFontView;
     private View buttonFontSizeView;
     private View buttonTextColorView;
     private View buttonCancelView;
     private View buttonConfirmView;
     private View buttonSoundView;
     private View buttonFunnySoundsView;
     private View buttonRecordSoundView;
     private View buttonStartRecordingView;
     private View buttonStopRecordingView;
     private View buttonConfirmRecordingView;

     public SecondActivity_ViewBinding(SecondActivity target) {
          // The decor view is the root of the whole window, so every bound id is searched across
          // the full layout; this assumes setContentView has already run.
          this(target, target.getWindow().getDecorView());
     }

     @Override
     public void unbind() {
          // Reading the field into a local and then nulling the field makes unbind one-shot: a
          // repeated call sees null and throws instead of clearing twice.
          SecondActivity target = this.target;
          if (target == null) {
               throw new IllegalStateException("Bindings already cleared.");
          }
          this.target = null;

          // Clearing the activity's view fields drops its references to this view hierarchy; any
          // activity code that reads these fields afterwards gets null.
          target.layoutBannerContainer = null;
          target.layoutMain = null;
          target.drawingView = null;
          target.viewButtonsMask = null;
          target.buttonBlur = null;
          target.buttonBrush = null;
          target.buttonText = null;
          target.buttonAnimatedAddons = null;
          target.buttonUndo = null;
          target.buttonRedo = null;
          target.buttonSettings = null;
          target.buttonSettings2 = null;
          target.buttonBrushSize = null;
          target.buttonLineColor = null;
          target.buttonEditText = null;
          target.buttonFont = null;
          target.buttonFontSize = null;
          target.buttonTextColor = null;
          target.buttonCancel = null;
          target.buttonConfirm = null;
          target.buttonSound = null;
          target.buttonFunnySounds = null;
          target.buttonRecordSound = null;
          target.buttonStartRecording = null;
          target.buttonStopRecording = null;
          target.buttonConfirmRecording = null;
          target.imageViewMicrophone = null;
          target.seekBarVoice = null;

          // Each listener is an anonymous class that captures the activity, so removing it breaks
          // the link from the view back to the activity before the stored view reference is
          // dropped.
          buttonBlurView.setOnClickListener(null);
          buttonBlurView = null;
          buttonBrushView.setOnClickListener(null);
          buttonBrushView = null;
          buttonTextView.setOnClickListener(null);
          buttonTextView = null;
          buttonAnimatedAddonsView.setOnClickListener(null);
          buttonAnimatedAddonsView = null;
          buttonUndoView.setOnClickListener(null);
          buttonUndoView = null;
          buttonRedoView.setOnClickListener(null);
          buttonRedoView = null;
          buttonSettingsView.setOnClickListener(null);
          buttonSettingsView = null;
          buttonSettings2View.setOnClickListener(null);
          buttonSettings2View = null;
          buttonEditTextView.setOnClickListener(null);
          buttonEditTextView = null;
          buttonFontView.setOnClickListener(null);
          buttonFontView = null;
          buttonFontSizeView.setOnClickListener(null);
          buttonFontSizeView = null;
          buttonTextColorView.setOnClickListener(null);
          buttonTextColorView = null;
          buttonCancelView.setOnClickListener(null);
          buttonCancelView = null;
          buttonConfirmView.setOnClickListener(null);
          buttonConfirmView = null;
          buttonSoundView.setOnClickListener(null);
          buttonSoundView = null;
          buttonFunnySoundsView.setOnClickListener(null);
          buttonFunnySoundsView = null;
          buttonRecordSoundView.setOnClickListener(null);
          buttonRecordSoundView = null;
          buttonStartRecordingView.setOnClickListener(null);
          buttonStartRecordingView = null;
          buttonStopRecordingView.setOnClickListener(null);
          buttonStopRecordingView = null;
          buttonConfirmRecordingView.setOnClickListener(null);
          buttonConfirmRecordingView = null;
     }

     /**
      * Does all the binding. A missing id or a view of the wrong type fails with an exception
      * whose message uses the quoted field or method description.
      */
     public SecondActivity_ViewBinding(final SecondActivity target, View source) {
          this.target = target;

          // Shared scratch variable: each clickable view passes through it so it can be cast to
          // its field type, stored for unbind, and given a listener.
          View view;
          // findRequiredViewAsType does the lookup and the cast in one call; it is used for views
          // that need no click listener.
          target.layoutBannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'layoutBannerContainer'", RelativeLayout.class);
          target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", RelativeLayout.class);
          target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawingView, "field 'drawingView'", DrawingView.class);
          // viewButtonsMask is kept as a plain View with no cast, so any view type with this id is
          // accepted.
          target.viewButtonsMask = Utils.findRequiredView(source, R.id.viewButtonsMask, "field 'viewButtonsMask'");
          // The lookup and the cast are split because the uncast view is also needed for the
          // listener. The description names both the field and the method, so an error points at
          // both.
          view = Utils.findRequiredView(source, R.id.buttonBlur, "field 'buttonBlur' and method 'buttonBlur'");
          target.buttonBlur = Utils.castView(view, R.id.buttonBlur, "field 'buttonBlur'", Button.class);
          // Stored before the listener is attached, so unbind can always detach the listener for
          // this id.
          buttonBlurView = view;
          // DebouncingOnClickListener calls doClick only when it is not blocking rapid repeat
          // clicks, so a quick double tap does not run the handler twice.
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    // target is the final constructor parameter that the anonymous class captures,
                    // not the field that unbind clears, so this call still reaches the activity.
                    target.buttonBlur();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonBrush, "field 'buttonBrush' and method 'buttonBrush'");
          target.buttonBrush = Utils.castView(view, R.id.buttonBrush, "field 'buttonBrush'", Button.class);
          buttonBrushView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonBrush();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonText, "field 'buttonText' and method 'buttonText'");
          target.buttonText = Utils.castView(view, R.id.buttonText, "field 'buttonText'", Button.class);
          buttonTextView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonText();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonAnimatedAddons, "field 'buttonAnimatedAddons' and method 'buttonAnimatedAddons'");
          target.buttonAnimatedAddons = Utils.castView(view, R.id.buttonAnimatedAddons, "field 'buttonAnimatedAddons'", Button.class);
          buttonAnimatedAddonsView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonAnimatedAddons();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonUndo, "field 'buttonUndo' and method 'buttonUndo'");
          target.buttonUndo = Utils.castView(view, R.id.buttonUndo, "field 'buttonUndo'", Button.class);
          buttonUndoView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonUndo();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonRedo, "field 'buttonRedo' and method 'buttonRedo'");
          target.buttonRedo = Utils.castView(view, R.id.buttonRedo, "field 'buttonRedo'", Button.class);
          buttonRedoView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonRedo();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonSettings, "field 'buttonSettings' and method 'buttonSettings'");
          target.buttonSettings = Utils.castView(view, R.id.buttonSettings, "field 'buttonSettings'", Button.class);
          buttonSettingsView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonSettings();
               }
          });
          // buttonSettings2 calls the same buttonSettings method as buttonSettings, so the two
          // buttons behave the same and differ only in which field holds them.
          view = Utils.findRequiredView(source, R.id.buttonSettings2, "field 'buttonSettings2' and method 'buttonSettings'");
          target.buttonSettings2 = Utils.castView(view, R.id.buttonSettings2, "field 'buttonSettings2'", Button.class);
          buttonSettings2View = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonSettings();
               }
          });
          // buttonBrushSize and buttonLineColor are bound as fields only, with no click handler,
          // so unbind only nulls these fields.
          target.buttonBrushSize = Utils.findRequiredViewAsType(source, R.id.buttonBrushSize, "field 'buttonBrushSize'", Button.class);
          target.buttonLineColor = Utils.findRequiredViewAsType(source, R.id.buttonLineColor, "field 'buttonLineColor'", Button.class);
          view = Utils.findRequiredView(source, R.id.buttonEditText, "field 'buttonEditText' and method 'buttonEditText'");
          target.buttonEditText = Utils.castView(view, R.id.buttonEditText, "field 'buttonEditText'", Button.class);
          buttonEditTextView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonEditText();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonFont, "field 'buttonFont' and method 'buttonFont'");
          target.buttonFont = Utils.castView(view, R.id.buttonFont, "field 'buttonFont'", Button.class);
          buttonFontView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonFont();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonFontSize, "field 'buttonFontSize' and method 'buttonFontSize'");
          target.buttonFontSize = Utils.castView(view, R.id.buttonFontSize, "field 'buttonFontSize'", Button.class);
          buttonFontSizeView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonFontSize();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonTextColor, "field 'buttonTextColor' and method 'buttonTextColor'");
          target.buttonTextColor = Utils.castView(view, R.id.buttonTextColor, "field 'buttonTextColor'", Button.class);
          buttonTextColorView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonTextColor();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'buttonCancel'");
          target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
          buttonCancelView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonCancel();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'buttonConfirm'");
          target.buttonConfirm = Utils.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'", Button.class);
          buttonConfirmView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonConfirm();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonSound, "field 'buttonSound' and method 'buttonSound'");
          target.buttonSound = Utils.castView(view, R.id.buttonSound, "field 'buttonSound'", Button.class);
          buttonSoundView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonSound();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonFunnySounds, "field 'buttonFunnySounds' and method 'buttonFunnySounds'");
          target.buttonFunnySounds = Utils.castView(view, R.id.buttonFunnySounds, "field 'buttonFunnySounds'", Button.class);
          buttonFunnySoundsView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonFunnySounds();
               }
          });
          // The field is buttonRecordSound but the handler is buttonRecordSounds, with a trailing
          // s; renaming either one must keep this call matching the activity.
          view = Utils.findRequiredView(source, R.id.buttonRecordSound, "field 'buttonRecordSound' and method 'buttonRecordSounds'");
          target.buttonRecordSound = Utils.castView(view, R.id.buttonRecordSound, "field 'buttonRecordSound'", Button.class);
          buttonRecordSoundView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonRecordSounds();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonStartRecording, "field 'buttonStartRecording' and method 'buttonStartRecording'");
          target.buttonStartRecording = Utils.castView(view, R.id.buttonStartRecording, "field 'buttonStartRecording'", Button.class);
          buttonStartRecordingView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonStartRecording();
               }
          });
          view = Utils.findRequiredView(source, R.id.buttonStopRecording, "field 'buttonStopRecording' and method 'buttonStopRecording'");
          target.buttonStopRecording = Utils.castView(view, R.id.buttonStopRecording, "field 'buttonStopRecording'", Button.class);
          buttonStopRecordingView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonStopRecording();
               }
          });
          // This is the last button with a listener; every view bound with a listener here has a
          // matching setOnClickListener(null) in unbind.
          view = Utils.findRequiredView(source, R.id.buttonConfirmRecording, "field 'buttonConfirmRecording' and method 'buttonConfirmRecording'");
          target.buttonConfirmRecording = Utils.castView(view, R.id.buttonConfirmRecording, "field 'buttonConfirmRecording'", Button.class);
          buttonConfirmRecordingView = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View v) {
                    target.buttonConfirmRecording();
               }
          });
          // The microphone image and the voice seek bar are bound without listeners, so any
          // interaction with them is handled elsewhere in the activity.
          target.imageViewMicrophone = Utils.findRequiredViewAsType(source, R.id.imageViewMicrophone, "field 'imageViewMicrophone'", ImageView.class);
          target.seekBarVoice = Utils.findRequiredViewAsType(source, R.id.seekBarVoice, "field 'seekBarVoice'", SeekBar.class);
     }
}
