/*
 * Gives typed access to three views of layout activity_about_us: two LinearLayout rows and a
 * TextView. The static inflate() builds that layout and returns it as this type.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gartara.jhome.R;

/**
 * Holds one final field per view with an id in activity_about_us. ActivityAboutUsBindingImpl sets each of them once, in the
 * constructor.
 */
public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount sizes the table of observed fields in ViewDataBinding; the subclass passes 0.
   */
  protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llPolicy, LinearLayout llUserAgreement, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPolicy = llPolicy;
    this.llUserAgreement = llUserAgreement;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and attachToParent is false, so the caller must attach getRoot() itself,
    // for example with setContentView.
    return ViewDataBinding.<ActivityAboutUsBinding>inflateInternal(inflater, R.layout.activity_about_us, null, false, DataBindingUtil.getDefaultComponent());
  }
}
