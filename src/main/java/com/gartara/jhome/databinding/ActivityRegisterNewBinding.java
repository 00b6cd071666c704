package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_register_new. ActivityRegisterNewBindingImpl
 * sets them once, in the constructor.
 */
public abstract class ActivityRegisterNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Its layout id is etAccount, unlike the snake_case ids of the other views; the field name comes
   * out the same either way.
   */
  @NonNull
  public final AppCompatEditText etAccount;

  @NonNull
  public final LinearLayout llAreaSetting;

  @NonNull
  public final LinearLayout llUserTip;

  /**
   * main is an inner view, not the root. The root is the ConstraintLayout held by the Impl.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvIAgree;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final LinearLayout viewRegister;

  /**
   * Order must match the call in the Impl. Many parameters share a type (eight TextViews, four
   * LinearLayouts), so a swap still compiles and binds the wrong view.
   */
  protected ActivityRegisterNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGetCode, CheckBox checkbox, AppCompatEditText etAccount,
      LinearLayout llAreaSetting, LinearLayout llUserTip, LinearLayout main, TextView tvArea,
      TextView tvAreaName, TextView tvIAgree, TextView tvLogin, TextView tvName,
      TextView tvPrivacyPolicy, TextView tvUserAgreement, TextView tvWelcome,
      LinearLayout viewRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetCode = btnGetCode;
    this.checkbox = checkbox;
    this.etAccount = etAccount;
    this.llAreaSetting = llAreaSetting;
    this.llUserTip = llUserTip;
    this.main = main;
    this.tvArea = tvArea;
    this.tvAreaName = tvAreaName;
    this.tvIAgree = tvIAgree;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
    this.tvWelcome = tvWelcome;
    this.viewRegister = viewRegister;
  }

  @NonNull
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component.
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
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot behaves as in LayoutInflater.
    return ViewDataBinding.<ActivityRegisterNewBinding>inflateInternal(inflater, R.layout.activity_register_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is not attached to any parent; RegisterNewActivity passes getRoot() to
    // setContentView.
    return ViewDataBinding.<ActivityRegisterNewBinding>inflateInternal(inflater, R.layout.activity_register_new, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_register_new layout.
   */
  public static ActivityRegisterNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid refering to that type in Java code of Data Binding
   * Library modules that doesn't build against a version of Data Binding Library that includes
   * DataBindingComponent. Use DataBindingUtil class to retrieve the default implementation.
   */
  @Deprecated
  public static ActivityRegisterNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterNewBinding)bind(component, view, R.layout.activity_register_new);
  }
}
