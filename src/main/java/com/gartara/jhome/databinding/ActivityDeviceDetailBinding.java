/*
 * Gives typed access to four SettingItemView rows of layout activity_device_detail. The static
 * inflate() builds that layout and returns it as this type.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;
import com.gartara.jhome.utils.view.SettingItemView;

/**
 * One final field per view with an id in activity_device_detail; ActivityDeviceDetailBindingImpl sets them in its constructor.
 */
public abstract class ActivityDeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final SettingItemView itemBindTime;

  @NonNull
  public final SettingItemView itemDeviceId;

  @NonNull
  public final SettingItemView itemDeviceAddress;

  @NonNull
  public final SettingItemView itemDeviceSn;

  /**
   * The parameter order must match the subclass's super call, which passes slots 1 to 4 in turn.
   * _localFieldCount arrives as 0 from the subclass.
   */
  protected ActivityDeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingItemView itemBindTime, SettingItemView itemDeviceId, SettingItemView itemDeviceAddress, SettingItemView itemDeviceSn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBindTime = itemBindTime;
    this.itemDeviceId = itemDeviceId;
    this.itemDeviceAddress = itemDeviceAddress;
    this.itemDeviceSn = itemDeviceSn;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent, so the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityDeviceDetailBinding>inflateInternal(inflater, R.layout.activity_device_detail, null, false, DataBindingUtil.getDefaultComponent());
  }
}
