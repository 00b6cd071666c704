/*
 * Exposes typed references to the eight views with ids on the language-setting screen: four
 * LinearLayout rows and four ImageViews, one pair per option. It also inflates that layout
 * detached. Every field is final and set once, through the protected constructor.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.gartara.jhome.R;

/**
 * Holds one final field per view with an id in activity_language_setting. ActivityLanguageSettingBindingImpl sets each of them once, in the
 * constructor.
 */
public abstract class ActivityLanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEnglish;

  @NonNull
  public final ImageView imgFollowSystem;

  @NonNull
  public final ImageView imgSimplifiedChinese;

  @NonNull
  public final ImageView imgTwChinese;

  @NonNull
  public final LinearLayout llEnglish;

  @NonNull
  public final LinearLayout llFollowSystem;

  @NonNull
  public final LinearLayout llSimplifiedChinese;

  @NonNull
  public final LinearLayout llTwChinese;

  /**
   * Arguments are positional: the four ImageViews come first, then the four LinearLayouts. A swap
   * within either group still compiles, so the subclass must pass views in exactly this order.
   */
  protected ActivityLanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgEnglish, ImageView imgFollowSystem, ImageView imgSimplifiedChinese, ImageView imgTwChinese, LinearLayout llEnglish, LinearLayout llFollowSystem, LinearLayout llSimplifiedChinese, LinearLayout llTwChinese) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEnglish = imgEnglish;
    this.imgFollowSystem = imgFollowSystem;
    this.imgSimplifiedChinese = imgSimplifiedChinese;
    this.imgTwChinese = imgTwChinese;
    this.llEnglish = llEnglish;
    this.llFollowSystem = llFollowSystem;
    this.llSimplifiedChinese = llSimplifiedChinese;
    this.llTwChinese = llTwChinese;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree has no parent and is not attached. The caller must add getRoot() to a
    // window or view itself, using the default component from DataBindingUtil.
    return ViewDataBinding.<ActivityLanguageSettingBinding>inflateInternal(inflater, R.layout.activity_language_setting, null, false, DataBindingUtil.getDefaultComponent());
  }
}
