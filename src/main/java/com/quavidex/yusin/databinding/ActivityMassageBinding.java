/*
 * Wraps the massage screen's views behind a FrameLayout root: image buttons, six panels, four text
 * views and an MJPEGView. inflate builds the layout with no parent and looks up each child by id.
 * It either returns a binding built from those views or throws, naming the first id it could not
 * find. The constructor can also be called directly with views already in hand. getRoot returns
 * the root either way.
 */
package com.quavidex.yusin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.R;
import com.quavidex.yusin.widget.MJPEGView;

public final class ActivityMassageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageButton1;

  @NonNull
  public final ImageView imageButton2;

  @NonNull
  public final ImageView imageButton3;

  @NonNull
  public final ImageView imageButton4;

  @NonNull
  public final ImageView imageButton5;

  @NonNull
  public final ImageView imageButton6;

  @NonNull
  public final ImageView imageButton7;

  @NonNull
  public final ImageView imageButton8;

  @NonNull
  public final ImageView imageButton9;

  @NonNull
  public final ImageView imageButton10;

  @NonNull
  public final ImageView imageButton13;

  @NonNull
  public final ImageView imageButton14;

  @NonNull
  public final LinearLayout layoutPanel1;

  @NonNull
  public final LinearLayout layoutPanel2;

  @NonNull
  public final LinearLayout layoutPanel3;

  @NonNull
  public final LinearLayout layoutPanel4;

  @NonNull
  public final LinearLayout layoutPanel5;

  @NonNull
  public final LinearLayout layoutPanel6;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MJPEGView videoView;

  /**
   * Arguments must follow this parameter list exactly. Most parameters share the ImageView,
   * LinearLayout or TextView type, so a misordered call compiles and binds the wrong view to a
   * field.
   */
  public ActivityMassageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageButton1,
      @NonNull ImageView imageButton2, @NonNull ImageView imageButton3,
      @NonNull ImageView imageButton4, @NonNull ImageView imageButton5,
      @NonNull ImageView imageButton6, @NonNull ImageView imageButton7,
      @NonNull ImageView imageButton8, @NonNull ImageView imageButton9,
      @NonNull ImageView imageButton10, @NonNull ImageView imageButton11,
      @NonNull ImageView imageButton12, @NonNull ImageView imageButton13,
      @NonNull ImageView imageButton14, @NonNull LinearLayout layoutPanel1,
      @NonNull LinearLayout layoutPanel2, @NonNull LinearLayout layoutPanel3,
      @NonNull LinearLayout layoutPanel4, @NonNull LinearLayout layoutPanel5,
      @NonNull LinearLayout layoutPanel6, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull MJPEGView videoView) {
    this.rootView = rootView;
    this.imageButton1 = imageButton1;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton4 = imageButton4;
    this.imageButton5 = imageButton5;
    this.imageButton6 = imageButton6;
    this.imageButton7 = imageButton7;
    this.imageButton8 = imageButton8;
    this.imageButton9 = imageButton9;
    this.imageButton10 = imageButton10;
    this.imageButton13 = imageButton13;
    this.imageButton14 = imageButton14;
    this.layoutPanel1 = layoutPanel1;
    this.layoutPanel2 = layoutPanel2;
    this.layoutPanel3 = layoutPanel3;
    this.layoutPanel4 = layoutPanel4;
    this.layoutPanel5 = layoutPanel5;
    this.layoutPanel6 = layoutPanel6;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The activity_massage layout's root must be a FrameLayout, because the result is cast to one.
   * Otherwise a ClassCastException is thrown after every lookup has already succeeded.
   */
  @NonNull
  public static ActivityMassageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated root comes back detached. The caller
    // must place it in a window or container, and the root's layout_ attributes in the XML are not
    // turned into layout params.
    View rootView = inflater.inflate(R.layout.activity_massage, null, false);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // A break leaves this block and skips the return. Reaching the code after the block therefore
    // always means some lookup returned null.
    missingId: {
      // Lookups run in a fixed order: image buttons 1 to 14, then panels, text views and the video
      // view. When several views are absent, only the earliest in this order is reported. For
      // example, if image_button5 and text_view2 are both missing, the message names
      // image_button5.
      id = R.id.image_button1;
      // findChildViewById returns null when the root is not a ViewGroup, so a root that is not a
      // container fails here on the first id. The result type is inferred from the variable. A
      // view of another class carrying this id throws ClassCastException here instead of being
      // reported as missing.
      ImageView imageButton1 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 == null) {
        break missingId;
      }

      id = R.id.image_button2;
      ImageView imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.image_button3;
      ImageView imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = R.id.image_button4;
      ImageView imageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = R.id.image_button5;
      ImageView imageButton5 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton5 == null) {
        break missingId;
      }

      id = R.id.image_button6;
      ImageView imageButton6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton6 == null) {
        break missingId;
      }

      id = R.id.image_button7;
      ImageView imageButton7 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton7 == null) {
        break missingId;
      }

      id = R.id.image_button8;
      ImageView imageButton8 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton8 == null) {
        break missingId;
      }

      id = R.id.image_button9;
      ImageView imageButton9 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton9 == null) {
        break missingId;
      }

      id = R.id.image_button10;
      ImageView imageButton10 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton10 == null) {
        break missingId;
      }

      id = R.id.image_button11;
      ImageView imageButton11 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton11 == null) {
        break missingId;
      }

      id = R.id.image_button12;
      ImageView imageButton12 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton12 == null) {
        break missingId;
      }

      id = R.id.image_button13;
      ImageView imageButton13 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton13 == null) {
        break missingId;
      }

      id = R.id.image_button14;
      ImageView imageButton14 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton14 == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants, so a panel may sit at any depth below
      // it. The root itself is never matched.
      id = R.id.layout_panel1;
      LinearLayout layoutPanel1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel1 == null) {
        break missingId;
      }

      id = R.id.layout_panel2;
      LinearLayout layoutPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel2 == null) {
        break missingId;
      }

      id = R.id.layout_panel3;
      LinearLayout layoutPanel3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel3 == null) {
        break missingId;
      }

      id = R.id.layout_panel4;
      LinearLayout layoutPanel4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel4 == null) {
        break missingId;
      }

      id = R.id.layout_panel5;
      LinearLayout layoutPanel5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel5 == null) {
        break missingId;
      }

      id = R.id.layout_panel6;
      LinearLayout layoutPanel6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel6 == null) {
        break missingId;
      }

      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The video view is the last lookup. A layout lacking only it fails after every other child
      // has been found.
      id = R.id.video_view;
      MJPEGView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null, as the @NonNull
      // parameters require.
      return new ActivityMassageBinding((FrameLayout) rootView, imageButton1, imageButton2,
          imageButton3, imageButton4, imageButton5, imageButton6, imageButton7, imageButton8,
          imageButton9, imageButton10, imageButton11, imageButton12, imageButton13, imageButton14,
          layoutPanel1, layoutPanel2, layoutPanel3, layoutPanel4, layoutPanel5, layoutPanel6,
          textView1, textView2, textView3, textView4, videoView);
    }
    // getResourceName turns the numeric id into its full name, with package, type and entry. The
    // error then names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding in this case, only this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
