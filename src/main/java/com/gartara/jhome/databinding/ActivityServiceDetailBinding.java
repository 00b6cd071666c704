/*
 * Abstract binding for activity_service_detail that exposes its two ImageViews, imgAmazon and
 * imgGoogle, and builds the layout through ViewDataBinding.inflateInternal.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gartara.jhome.R;

/**
 * Holds one final field per view with an id in activity_service_detail. ActivityServiceDetailBindingImpl sets each of them once, in the
 * constructor.
 */
public abstract class ActivityServiceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAmazon;

  @NonNull
  public final ImageView imgGoogle;

  /**
   * The views arrive in the order imgAmazon, imgGoogle; ActivityServiceDetailBindingImpl passes
   * slots 1 and 2 in that order.
   */
  protected ActivityServiceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAmazon, ImageView imgGoogle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAmazon = imgAmazon;
    this.imgGoogle = imgGoogle;
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached to a parent (null, false), and the default binding component is
    // used.
    return ViewDataBinding.<ActivityServiceDetailBinding>inflateInternal(inflater, R.layout.activity_service_detail, null, false, DataBindingUtil.getDefaultComponent());
  }
}
