/*
 * Abstract binding for activity_password that exposes seven views: a button, an edit text, an
 * image, three text views and a VerificationCodeInputView. inflate builds the layout through
 * ViewDataBinding.inflateInternal with no parent and the default binding component.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;
import com.wynsbin.vciv.VerificationCodeInputView;

/**
 * One final field per view with an id in activity_password. ActivityPasswordBindingImpl sets them once, in the constructor.
 */
public abstract class ActivityPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPostCode;

  @NonNull
  public final VerificationCodeInputView verifyCode;

  /**
   * _localFieldCount is passed on to ViewDataBinding; ActivityPasswordBindingImpl gives 0.
   * Subclasses must pass the views in this parameter order when they cast their binding slots.
   */
  protected ActivityPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRegister,
      EditText etPassword,
      ImageView ivPassword,
      TextView tvCodeTip,
      TextView tvName,
      TextView tvPostCode,
      VerificationCodeInputView verifyCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.etPassword = etPassword;
    this.ivPassword = ivPassword;
    this.tvCodeTip = tvCodeTip;
    this.tvName = tvName;
    this.tvPostCode = tvPostCode;
    this.verifyCode = verifyCode;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the returned root is not added to any view
    // group; the caller places it.
    return ViewDataBinding.<ActivityPasswordBinding>inflateInternal(inflater, R.layout.activity_password, null, false, DataBindingUtil.getDefaultComponent());
  }
}
