/*
 * Screen that takes a phone number or email address and requests a verification code, either for
 * registration or for a password reset. The "type" extra picks the mode. initView sets up the
 * views and listeners, and initData connects the LoginViewModel results. Every edit and every
 * checkbox toggle runs validateInput, which decides whether the get-code button is enabled. A
 * click on that button goes through checkParams to the view model. A successful code request opens
 * PasswordActivity with the account and type, and the area picker writes the chosen hosts to
 * shared preferences.
 */
package com.gartara.jhome.activity.user.develop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;
import com.gartara.jhome.data.develop.LoginViewModel;
import com.gartara.jhome.databinding.ActivityRegisterNewBinding;
import com.gartara.jhome.utils.SIMCardUtil;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.ViewUtil;
import com.gartara.jhome.utils.app.AppUtils;
import com.gartara.jhome.utils.app.ErrorMessageUtil;
import com.gartara.jhome.utils.app.LocaleUtil;

import java.util.ArrayList;

public class RegisterNewActivity extends BaseActivity implements View.OnClickListener {
    private ActivityRegisterNewBinding mBinding;
    private LoginViewModel mViewModel;
    /**
     * Rebuilt each time the area row is tapped, so it always starts from the currently stored
     * host.
     */
    private OptionsPickerView mFromPickerView;
    /**
     * Index order matters: entry 0 and entry 1 line up with the same indices in
     * MyApplication.httpHost and emqHost when a pick is saved.
     */
    private ArrayList<String> mAreaNameList = new ArrayList<>();
    /**
     * Exactly "REG" selects registration; any other value, including null when the extra is
     * absent, selects password-reset mode.
     */
    private String type = "";
    /**
     * Only registration mode requires the agreement checkbox before the button can be enabled.
     */
    private boolean isRegister = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityRegisterNewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        enableBackNav(true);
        initView();
        // initData assigns mViewModel, which checkParams needs once the button listeners set up in
        // initView fire.
        initData();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        //倒计时器
        mViewModel.initCountDownTimer();

        // The account is read from the field when the result arrives, not when the button was
        // clicked, and type travels on so PasswordActivity knows the mode.
        mViewModel.getCodeState().observe(this, s -> {
            //获取验证码成功✅
            ToastUtils.showShort(getString(R.string.code_success));
            //开启倒计时
            mViewModel.initCountDownTimer();

            PasswordActivity.actionStart(this, mBinding.etAccount.getEditableText().toString(), type);
        });

        mViewModel.getErrorMsgLiveData().observe(this, errorBean -> {
            dismissWaitingDialog();
            // A code of -1 carries its own text, which is shown as is; any other code is turned
            // into a message by ErrorMessageUtil.
            if (errorBean.getCode() == -1)
                ToastUtils.showShort(errorBean.getMessage());
            else
                ErrorMessageUtil.showError(this, errorBean.getCode());
        });
    }

    private void initView() {
        // The area row is shown only when the company string contains "XJ"; otherwise the area
        // stays whatever LocaleUtil supplied.
        if (XJApiManager.getCompany().contains("XJ"))
            mBinding.llAreaSetting.setVisibility(View.VISIBLE);
        else
            mBinding.llAreaSetting.setVisibility(View.GONE);

        mBinding.tvUserAgreement.setOnClickListener(this);
        mBinding.llAreaSetting.setOnClickListener(this);
        mBinding.tvPrivacyPolicy.setOnClickListener(this);
        mBinding.btnGetCode.setOnClickListener(this);
        mBinding.tvLogin.setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        // Prefilled so validateInput's non-empty area check can pass even if the picker is never
        // opened.
        mBinding.tvArea.setText(LocaleUtil.getArea(this));

        if ("REG".equals(type)) {
            isRegister = true;
            mBinding.llUserTip.setVisibility(View.VISIBLE);
            mBinding.tvName.setText(getString(R.string.register));
            mBinding.tvWelcome.setVisibility(View.VISIBLE);
            mBinding.tvWelcome.setText(getString(R.string.user_tip, getString(R.string.app_name)));
        } else {
            isRegister = false;
            mBinding.llUserTip.setVisibility(View.GONE);
            mBinding.tvName.setText(getString(R.string.forgot_password));
            mBinding.tvWelcome.setVisibility(View.GONE);
        }
        mBinding.etAccount.setHint(getString(R.string.account_input_tip));

        mAreaNameList.add(getString(R.string.area_cn));
        mAreaNameList.add(getString(R.string.area_us));

        enableBackNav(true);

        // setFlags replaces the paint's whole flag set, so underline becomes the only flag on
        // these two links.
        mBinding.tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBinding.tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mBinding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Revalidates after every edit, so clearing the field disables the button straight
                // away.
                validateInput();
            }
        });

        // The button keeps its layout state until the first edit or toggle, because nothing calls
        // validateInput earlier.
        mBinding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> validateInput());

    }

    private void initAreaPicker() {
        // Preselects the second entry when the stored HTTP_HOST contains "us", else the first; a
        // host containing "us" therefore opens the picker on area_us.
        int selectOptions = SharedPrefUtils.getString("HTTP_HOST").contains("us") ? 1 : 0;
        mFromPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String areaName = mAreaNameList.get(options1);
            mBinding.tvArea.setText(areaName);
            // options1 indexes the name list and both host arrays, so picking entry 1 stores
            // httpHost[1] and emqHost[1] together.
            SharedPrefUtils.putString("HTTP_HOST", MyApplication.httpHost[options1]);
            SharedPrefUtils.putString("EMQ_HOST", MyApplication.emqHost[options1]);
        }).setTitleText(getString(R.string.area_select))
                .setSubmitText(getString(R.string.ensure))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setSelectOptions(selectOptions)
                .build();
        mFromPickerView.setPicker(mAreaNameList);
        mFromPickerView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * In register mode, a typed address with the area set but the box unchecked leaves the button
     * disabled. In reset mode the checkbox is ignored, since its row is hidden.
     */
    private void validateInput() {
        boolean isAgree = mBinding.checkbox.isChecked();
        if (isRegister) {
            if (ViewUtil.getText(mBinding.etAccount).equals("")
                    || ViewUtil.getText(mBinding.tvArea).equals("")
                    || !isAgree)
                mBinding.btnGetCode.setEnabled(false);
            else
                mBinding.btnGetCode.setEnabled(true);
        } else {
            if (ViewUtil.getText(mBinding.etAccount).equals("")
                    || ViewUtil.getText(mBinding.tvArea).equals(""))
                mBinding.btnGetCode.setEnabled(false);
            else
                mBinding.btnGetCode.setEnabled(true);
        }
    }

    /**
     * Pass "REG" to open in registration mode; any other string opens the password-reset mode.
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, RegisterNewActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // Uses the application context to hide the keyboard before the request starts.
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), view);
                //判断是否是点击过快的按钮
                if (ViewUtil.isClickable(3000)) {
                    // Sends a fixed "86" area code whatever area is shown. The reply comes back
                    // through getCodeState or the error LiveData, not as a return value.
                    checkParams(mBinding.etAccount.getEditableText().toString(), "86", type);
                }
                break;
            case R.id.tv_user_agreement:
                // The app language picks which of two hosted documents is opened; the title comes
                // from the string resource.
                if (AppUtils.isZh(this))
                    UrlToWebActivity.startAction(this, R.string.user_agreement,
                            "http://admin.example/file/cloud/5f63a4dd4230473281da045d866be646.html");
                else
                    UrlToWebActivity.startAction(this, R.string.user_agreement,
                            "http://admin.example/file/cloud/7549158e21464bd9ae3f976bcfe12957.html");
                break;
            case R.id.tv_privacy_policy:
                if (AppUtils.isZh(this))
                    UrlToWebActivity.startAction(this, R.string.privacy_policy,
                            "http://admin.example/file/cloud/8e447afebfa9416e9e15204d2ffb2870.html");
                else
                    UrlToWebActivity.startAction(this, R.string.privacy_policy,
                            "http://admin.example/file/cloud/f4685a1216344123b51e2955ebd0c0c7.html");
                break;
            case R.id.ll_area_setting:
                initAreaPicker();
                break;
            case R.id.tv_login:
                // Closes this screen instead of starting a login screen, returning to whatever
                // screen is beneath it.
                finish();
                break;
        }
    }

    /**
     * 判断账号是手机号还是邮箱并获取验证码
     */
    private void checkParams(String account, String areaCode, String type) {
        // The phone check runs first, so input that both checks accept is sent as a phone number.
        // Input that neither accepts only shows email_err and sends no request.
        if (SIMCardUtil.isPhone(account)) {
            //手机号
            mViewModel.getPhoneCode(account, areaCode, type);
        } else if (SIMCardUtil.isMail(account)) {
            //邮箱
            mViewModel.getEmailCode(account, type);
        } else {
            ToastUtils.showShort(getString(R.string.email_err));
        }
    }


}
