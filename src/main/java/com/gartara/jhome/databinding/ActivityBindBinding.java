/*
 * Gives typed access to eighteen views of layout activity_bind. There are twelve ImageViews (a
 * connect circle, six indicators and five work images) and six TextViews. Each view is a separate
 * public final field with no grouping array, so code that steps through the indicators or texts
 * must name every field. The static inflate() builds the layout and returns it as this type.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_bind; ActivityBindBindingImpl sets them in its constructor.
 */
public abstract class ActivityBindBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivConnectCircle;

  @NonNull
  public final ImageView ivIndicator1;

  @NonNull
  public final ImageView ivIndicator2;

  @NonNull
  public final ImageView ivIndicator3;

  @NonNull
  public final ImageView ivIndicator4;

  @NonNull
  public final ImageView ivIndicator5;

  @NonNull
  public final ImageView ivIndicator6;

  @NonNull
  public final ImageView ivWork1;

  @NonNull
  public final ImageView ivWork2;

  @NonNull
  public final ImageView ivWork3;

  @NonNull
  public final ImageView ivWork4;

  @NonNull
  public final ImageView ivWork5;

  /**
   * The TextViews are declared by name, not in slot order: tvAuthSuccess is slot 15, while
   * tvConnectSuccess is slot 13.
   */
  @NonNull
  public final TextView tvAuthSuccess;

  @NonNull
  public final TextView tvBindSuccess;

  @NonNull
  public final TextView tvBinding;

  @NonNull
  public final TextView tvBleAuth;

  @NonNull
  public final TextView tvConnectSuccess;

  @NonNull
  public final TextView tvStartBind;

  /**
   * The parameters run in field order, which differs from the slot numbers the subclass assigns. A
   * new view must therefore be added here and at the matching position in the subclass's super
   * call. _localFieldCount arrives as 0 from the subclass.
   */
  protected ActivityBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivConnectCircle, ImageView ivIndicator1, ImageView ivIndicator2, ImageView ivIndicator3, ImageView ivIndicator4, ImageView ivIndicator5, ImageView ivIndicator6, ImageView ivWork1, ImageView ivWork2, ImageView ivWork3, ImageView ivWork4, ImageView ivWork5, TextView tvAuthSuccess, TextView tvBindSuccess, TextView tvBinding, TextView tvBleAuth, TextView tvConnectSuccess, TextView tvStartBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivConnectCircle = ivConnectCircle;
    this.ivIndicator1 = ivIndicator1;
    this.ivIndicator2 = ivIndicator2;
    this.ivIndicator3 = ivIndicator3;
    this.ivIndicator4 = ivIndicator4;
    this.ivIndicator5 = ivIndicator5;
    this.ivIndicator6 = ivIndicator6;
    this.ivWork1 = ivWork1;
    this.ivWork2 = ivWork2;
    this.ivWork3 = ivWork3;
    this.ivWork4 = ivWork4;
    this.ivWork5 = ivWork5;
    this.tvAuthSuccess = tvAuthSuccess;
    this.tvBindSuccess = tvBindSuccess;
    this.tvBinding = tvBinding;
    this.tvBleAuth = tvBleAuth;
    this.tvConnectSuccess = tvConnectSuccess;
    this.tvStartBind = tvStartBind;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and is not attached, so the caller attaches
    // getRoot(), for example through setContentView.
    return ViewDataBinding.<ActivityBindBinding>inflateInternal(inflater, R.layout.activity_bind, null, false, DataBindingUtil.getDefaultComponent());
  }
}
