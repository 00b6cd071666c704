/*
 * Exposes typed references to six views on the multi-delete device screen: the back, title,
 * allChose, rename and delete TextViews and the deviceRecycler RecyclerView. It also inflates that
 * layout detached. The fields are final and set once, through the protected constructor.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_muilt_delete_device;
 * ActivityMuiltDeleteDeviceBindingImpl sets them in its constructor.
 */
public abstract class ActivityMuiltDeleteDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView allChose;

  @NonNull
  public final RecyclerView deviceRecycler;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView delete;

  /**
   * Five of the six parameters are TextViews, and only deviceRecycler differs by type. A reordered
   * TextView argument compiles but binds the wrong view, so the order must match the
   * implementation.
   */
  protected ActivityMuiltDeleteDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView title, TextView allChose, RecyclerView deviceRecycler, TextView rename, TextView delete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.title = title;
    this.allChose = allChose;
    this.deviceRecycler = deviceRecycler;
    this.rename = rename;
    this.delete = delete;
  }

  @NonNull
  public static ActivityMuiltDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree comes back unattached with no parent, using the default component from
    // DataBindingUtil.
    return ViewDataBinding.<ActivityMuiltDeleteDeviceBinding>inflateInternal(inflater, R.layout.activity_muilt_delete_device, null, false, DataBindingUtil.getDefaultComponent());
  }
}
