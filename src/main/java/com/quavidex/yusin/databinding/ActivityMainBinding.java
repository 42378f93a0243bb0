/*
 * Keeps fixed references to the main screen's views so callers read them as fields instead of
 * looking each one up. All nine references arrive through the one constructor and never change
 * afterwards, since every field is final.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the main screen: the battery row, the low-battery banner, the "not connected"
 * panel and the operate panel with the device name.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final LinearLayout layBattery;

  @NonNull
  public final LinearLayout layLowBattery;

  @NonNull
  public final LinearLayout layState;

  @NonNull
  public final LinearLayout layOperate;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvNotConnected;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Only assigns the parameters to the same-named fields. It finds no views and checks nothing, so
   * the caller must pass views already located in the inflated layout.
   */
  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBattery,
      @NonNull LinearLayout layBattery, @NonNull LinearLayout layLowBattery,
      @NonNull LinearLayout layState, @NonNull LinearLayout layOperate, @NonNull TextView tvBattery,
      @NonNull TextView tvNotConnected, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivBattery = ivBattery;
    this.layBattery = layBattery;
    this.layLowBattery = layLowBattery;
    this.layState = layState;
    this.layOperate = layOperate;
    this.tvBattery = tvBattery;
    this.tvNotConnected = tvNotConnected;
    this.tvDeviceName = tvDeviceName;
  }

  /**
   * Satisfies ViewBinding by returning the outermost LinearLayout, the same object held in
   * rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
