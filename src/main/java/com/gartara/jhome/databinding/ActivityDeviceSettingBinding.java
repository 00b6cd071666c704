/*
 * Exposes typed references to the four views with ids on the device-setting screen: three
 * SettingItemView rows and an unbind Button. It also inflates that layout. The final fields are
 * set once, through the protected constructor, from views the implementation class has already
 * looked up.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;
import com.gartara.jhome.utils.view.SettingItemView;

/**
 * One final field per view with an id in activity_device_setting; ActivityDeviceSettingBindingImpl sets them in its constructor.
 */
public abstract class ActivityDeviceSettingBinding extends ViewDataBinding {
  @NonNull
  public final SettingItemView itemDeviceName;

  @NonNull
  public final SettingItemView itemDeviceDetail;

  @NonNull
  public final SettingItemView itemDeviceUpdate;

  @NonNull
  public final Button btnUnbind;

  /**
   * The three SettingItemView arguments share a type, so swapping two of them still compiles but
   * binds the wrong row. The subclass's super call must keep this order.
   */
  protected ActivityDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingItemView itemDeviceName, SettingItemView itemDeviceDetail, SettingItemView itemDeviceUpdate, Button btnUnbind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDeviceName = itemDeviceName;
    this.itemDeviceDetail = itemDeviceDetail;
    this.itemDeviceUpdate = itemDeviceUpdate;
    this.btnUnbind = btnUnbind;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and attachToRoot is false, so the tree comes back detached. The caller
    // must place getRoot() itself, for example with setContentView.
    return ViewDataBinding.<ActivityDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_device_setting, null, false, DataBindingUtil.getDefaultComponent());
  }
}
