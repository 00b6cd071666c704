/*
 * Exposes typed references to the nineteen views with ids on the new login screen. Among them are
 * the account and password EditTexts, a CheckBox, the login Button, and several layouts and
 * TextViews. It also inflates that layout detached. All fields are final and assigned once,
 * through the protected constructor, which the implementation calls with views cast from its slot
 * array.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_login_new. ActivityLoginNewBindingImpl sets them once, in the constructor.
 */
public abstract class ActivityLoginNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final LinearLayout llAreaSetting;

  @NonNull
  public final LinearLayout llS1;

  @NonNull
  public final LinearLayout llS2;

  @NonNull
  public final LinearLayout llS3;

  @NonNull
  public final RelativeLayout rlS2;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPwd;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final LinearLayout viewLogin;

  /**
   * The 19 views are passed positionally, and many share a type: two adjacent EditTexts, five
   * LinearLayouts and eight consecutive TextViews. Swapping two of the same type still compiles
   * but binds the wrong view, so the order must match the implementation's super call.
   */
  protected ActivityLoginNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin,
      CheckBox checkbox,
      EditText etAccount,
      EditText etPassword,
      ImageView ivPassword,
      LinearLayout llAreaSetting,
      LinearLayout llS1,
      LinearLayout llS2,
      LinearLayout llS3,
      RelativeLayout rlS2,
      TextView tvArea,
      TextView tvName,
      TextView tvPrivacy,
      TextView tvPrivacyPolicy,
      TextView tvRegister,
      TextView tvResetPwd,
      TextView tvUserAgreement,
      TextView tvWelcome,
      LinearLayout viewLogin) {
    // _localFieldCount goes to ViewDataBinding unchanged; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.checkbox = checkbox;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivPassword = ivPassword;
    this.llAreaSetting = llAreaSetting;
    this.llS1 = llS1;
    this.llS2 = llS2;
    this.llS3 = llS3;
    this.rlS2 = rlS2;
    this.tvArea = tvArea;
    this.tvName = tvName;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegister = tvRegister;
    this.tvResetPwd = tvResetPwd;
    this.tvUserAgreement = tvUserAgreement;
    this.tvWelcome = tvWelcome;
    this.viewLogin = viewLogin;
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false. The caller must attach getRoot(), for
    // example with setContentView.
    return ViewDataBinding.<ActivityLoginNewBinding>inflateInternal(inflater, R.layout.activity_login_new, null, false, DataBindingUtil.getDefaultComponent());
  }
}
