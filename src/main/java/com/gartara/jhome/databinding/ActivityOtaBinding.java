package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;
import com.gartara.jhome.utils.view.ProgressRingView;

/**
 * Holds one final field per view with an id in activity_ota. ActivityOtaBindingImpl sets each
 * of them once, in the constructor.
 */
public abstract class ActivityOtaBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartOta;

  @NonNull
  public final ProgressRingView circleView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llCurrent;

  @NonNull
  public final LinearLayout llUpdateDetail;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvNewDesc;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgress1;

  @NonNull
  public final TextView tvProgress2;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTipTitle;

  protected ActivityOtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStartOta, ProgressRingView circleView, ImageView ivIcon, LinearLayout llCurrent, LinearLayout llUpdateDetail, TextView tvCurrentVersion, TextView tvNewDesc, TextView tvNewVersion, TextView tvProgress, TextView tvProgress1, TextView tvProgress2, TextView tvTip1, TextView tvTipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartOta = btnStartOta;
    this.circleView = circleView;
    this.ivIcon = ivIcon;
    this.llCurrent = llCurrent;
    this.llUpdateDetail = llUpdateDetail;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvNewDesc = tvNewDesc;
    this.tvNewVersion = tvNewVersion;
    this.tvProgress = tvProgress;
    this.tvProgress1 = tvProgress1;
    this.tvProgress2 = tvProgress2;
    this.tvTip1 = tvTip1;
    this.tvTipTitle = tvTipTitle;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid refering to that type in Java code of Data Binding
   * Library modules that doesn't build against a version of Data Binding Library that includes
   * DataBindingComponent. Use DataBindingUtil class to retrieve the default implementation.
   */
  @Deprecated
  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when true, the new tree is added to root.
    return ViewDataBinding.<ActivityOtaBinding>inflateInternal(inflater, R.layout.activity_ota, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid refering to that type in Java code of Data Binding
   * Library modules that doesn't build against a version of Data Binding Library that includes
   * DataBindingComponent. Use DataBindingUtil class to retrieve the default implementation.
   */
  @Deprecated
  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree has no parent and is not attached; the caller must place getRoot() itself, for
    // example with setContentView.
    return ViewDataBinding.<ActivityOtaBinding>inflateInternal(inflater, R.layout.activity_ota, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_ota layout.
   */
  public static ActivityOtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid refering to that type in Java code of Data Binding
   * Library modules that doesn't build against a version of Data Binding Library that includes
   * DataBindingComponent. Use DataBindingUtil class to retrieve the default implementation.
   */
  @Deprecated
  public static ActivityOtaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to this binding class.
    return (ActivityOtaBinding)bind(component, view, R.layout.activity_ota);
  }
}
