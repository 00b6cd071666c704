/*
 * Lets the user delete their account: a button opens a confirmation dialog, confirming asks
 * UserViewModel to delete the account, and the outcome comes back through a LiveData observed
 * here. initData must register that observer during onCreate, because confirm only starts the
 * request and does nothing with its result. On success the user is logged out and the screen
 * closes; on failure an error toast is shown and the screen stays open.
 */
package com.gartara.jhome.activity.user;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.data.develop.UserViewModel;
import com.gartara.jhome.databinding.ActivityAccountDeleteBinding;
import com.gartara.jhome.utils.DataUtils;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.app.AppUtils;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

public class AccountDeleteActivity extends BaseActivity implements View.OnClickListener {

    private ActivityAccountDeleteBinding mBinding;
    /**
     * Assigned in initData and used by the dialog's confirm callback, so it must be set before the
     * dialog can appear; onCreate ensures this by running initData before any click.
     */
    UserViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAccountDeleteBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.logout));
        enableBackNav(true);

        mBinding.btnDeleteAccount.setOnClickListener(this);

        // each highlighted part gets a span that does nothing when tapped
        SpannableString spannableString = DataUtils.getNString(getString(R.string.logout_desc), getResources().getColor(R.color.logout_desc_top_color), 20.0F,
                index -> new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }
                });

        mBinding.tvLogoutDesc.setText(spannableString);

    }

    private void initData() {
        // A provider scoped to this activity returns the same UserViewModel across configuration
        // changes, and LiveData hands its latest value to a newly registered observer.
        mViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        mViewModel.getDeleteAccountStatusLiveData().observe(this, success -> {
            // Success shows a toast, calls logoutAndClear and then finishes. A false status keeps
            // the screen open, so the user can retry through the same button.
            if (success) {
                ToastUtils.showShort(R.string.account_has_been_logout);
                AppUtils.logoutAndClear();
                finish();
            } else {
                ToastUtils.showShort(getString(R.string.op_error));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the delete button is registered with this listener; any other id is ignored.
        if (id == R.id.btn_delete_account) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        new MessageDialog.Builder(this)
                .setTitle(null)
                .setInput(null)
                .setMessage(getString(R.string.logout_warning))
                .setMessageSize(16)
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // Confirm only starts the deletion, and the observer registered in
                        // initData handles the outcome; cancel does nothing.
                        mViewModel.deleteAccount();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {

                    }
                }).show();
    }
}
