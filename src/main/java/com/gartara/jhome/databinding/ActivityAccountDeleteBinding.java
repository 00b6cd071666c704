/*
 * Gives typed access to a Button and a TextView of layout activity_account_delete. The static
 * inflate() builds that layout and returns it as this type.
 */
package com.gartara.jhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * One final field per view with an id in activity_account_delete. ActivityAccountDeleteBindingImpl sets them once, in the constructor.
 */
public abstract class ActivityAccountDeleteBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final TextView tvLogoutDesc;

  /**
   * _localFieldCount is forwarded to ViewDataBinding; the subclass passes 0 because nothing is
   * observed.
   */
  protected ActivityAccountDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDeleteAccount,
      TextView tvLogoutDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteAccount = btnDeleteAccount;
    this.tvLogoutDesc = tvLogoutDesc;
  }

  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent, so the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityAccountDeleteBinding>inflateInternal(inflater, R.layout.activity_account_delete, null, false, DataBindingUtil.getDefaultComponent());
  }
}
