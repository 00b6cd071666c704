/*
 * Exposes typed references to four TextViews on the no-BLE-device screen, tvTitle1, tvMake1,
 * tvTitle2 and tvMake2, and inflates that layout detached. The fields are final and set once,
 * through the protected constructor.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_no_ble_device; ActivityNoBleDeviceBindingImpl sets them in its constructor.
 */
public abstract class ActivityNoBleDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMake1;

  @NonNull
  public final TextView tvMake2;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * All four parameters are TextViews, taken in the order tvMake1, tvMake2, tvTitle1, tvTitle2.
   * Swapping two still compiles but binds the wrong view, so callers must keep this order.
   */
  protected ActivityNoBleDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMake1, TextView tvMake2, TextView tvTitle1, TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMake1 = tvMake1;
    this.tvMake2 = tvMake2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @NonNull
  public static ActivityNoBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and is not attached; the caller places getRoot() itself.
    return ViewDataBinding.<ActivityNoBleDeviceBinding>inflateInternal(inflater, R.layout.activity_no_ble_device, null, false, DataBindingUtil.getDefaultComponent());
  }
}
