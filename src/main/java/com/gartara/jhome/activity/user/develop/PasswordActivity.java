/*
 * Second step of sign-up or password reset. The account and type come from intent extras; the user
 * enters a six-character code and a new password; then the matching LoginViewModel call runs.
 * Resend-countdown ticks from the static RegisterModel.mCountDownLiveData and from the view
 * model's own timer both go to setCountDownView. The submit button is enabled only after the code
 * widget reports a completed six-character code and the password field has text. On success,
 * LoginNewActivity opens with CLEAR_TOP, and this screen finishes 1500 ms later.
 */
package com.gartara.jhome.activity.user.develop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.data.develop.LoginViewModel;
import com.gartara.jhome.data.develop.RegisterModel;
import com.gartara.jhome.databinding.ActivityPasswordBinding;
import com.gartara.jhome.utils.CountDownStatus;
import com.gartara.jhome.utils.SIMCardUtil;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.ViewUtil;
import com.gartara.jhome.utils.app.ErrorMessageUtil;
import com.wynsbin.vciv.VerificationCodeInputView;

/**
 * Sets or resets the password after a code has been sent. It needs the "account" extra; a "type"
 * extra of REG signs up, and any other type (UPD, or none) resets.
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    private ActivityPasswordBinding mBinding;
    /**
     * initView overwrites account and type with the intent extras, which are null when an extra is
     * missing.
     */
    private String account = "";
    /**
     * Holds the last code the widget reported as complete and stays "" until then.
     */
    private String authCode = "";
    private String type = "";
    private boolean isHide = true;
    private LoginViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPasswordBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        enableBackNav(true);

        initView();
        initData();
    }

    /**
     * While the countdown runs, it shows whole seconds left, with millis / 1000 truncated (59999
     * ms shows 59), and blocks clicks. Once it finishes, the retry text, primary colour and
     * clickability are restored.
     */
    private void setCountDownView(CountDownStatus status){
        if (!status.isFinish()) {
            String countdownStr = String.format(getResources().getString(R.string.post_code_retry), status.getMillisUntilFinished()/1000);
            mBinding.tvPostCode.setText(countdownStr);
            mBinding.tvPostCode.setClickable(false);
            mBinding.tvPostCode.setTextColor(getResources().getColor(R.color.post_code_gray));
        } else {
            mBinding.tvPostCode.setText(getResources().getString(R.string.retry_post_code));
            mBinding.tvPostCode.setClickable(true);
            mBinding.tvPostCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void initData(){
        // ViewModelProvider returns the instance already created in initView for this activity, so
        // the observers and the click handlers share one view model.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        mViewModel.initCountDownTimer();
        mViewModel.getCodeState().observe(this, success -> {
            ToastUtils.showShort(getString(R.string.code_success));
        });

        mViewModel.getCountDownData().observe(this, this::setCountDownView);

        mViewModel.getFinishState().observe(this, success -> {
            dismissWaitingDialog();
            // A null or non-"REG" type shows the reset message, which matches how onClick treats
            // such types.
            if ("REG".equals(type)) {
                ToastUtils.showShort(getResources().getString(R.string.register_success));
            } else {
                ToastUtils.showShort(getResources().getString(R.string.forget_success));
            }
            Intent intent = new Intent(this, LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // LoginNewActivity is already on top because of CLEAR_TOP, and this screen finishes
            // 1500 ms after that start.
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 1500);
        });

        mViewModel.getErrorMsgLiveData().observe(this, errorBean -> {
            dismissWaitingDialog();
            // Code -1 carries its own message text; other codes go to ErrorMessageUtil.
            if(errorBean.getCode() == -1){
                ToastUtils.showShort(errorBean.getMessage());
            }else{
                ErrorMessageUtil.showError(this, errorBean.getCode());
            }
        });
    }

    private void initView(){
        mBinding.btnRegister.setOnClickListener(this);
        mBinding.tvPostCode.setOnClickListener(this);
        mBinding.ivPassword.setOnClickListener(this);

        // initView runs before initData, so the view model is fetched here first.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        account = getIntent().getStringExtra("account");
        type = getIntent().getStringExtra("type");

        if ("REG".equals(type)) {
            mBinding.tvName.setText(getResources().getString(R.string.set_pwd));
        } else {
            mBinding.tvName.setText(getResources().getString(R.string.reset_pwd));
        }

        // The static countdown is observed alongside the view model's own timer, and both draw
        // through setCountDownView.
        RegisterModel.mCountDownLiveData.observe(this, this::setCountDownView);

        // start is the first index of the account in the tip. For example, a 9-character prefix
        // plus the space puts an 11-digit phone number at 10 to 21.
        String codeTip = getResources().getString(R.string.code_sent) + " " + account;
        int start = codeTip.indexOf(account);
        int end = codeTip.indexOf(account) + account.length();

        SpannableString style = new SpannableString(codeTip);
        setSpan(style, start, end);
        mBinding.tvCodeTip.setText(style);

        mBinding.verifyCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onComplete(String content) {
                // authCode changes only on completion, so it keeps the last complete code even if
                // digits are deleted afterwards.
                authCode = content;
                validateInput();
            }
        });

        mBinding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any password edit shows the eye toggle and matches its icon to isHide.
                mBinding.ivPassword.setVisibility(View.VISIBLE);

                if (isHide) {
                    mBinding.ivPassword.setImageResource(R.drawable.icon_hide);
                } else {
                    mBinding.ivPassword.setImageResource(R.drawable.icon_show);
                }

                validateInput();
            }
        });
    }

    /**
     * Requires exactly 6 characters in authCode and a non-empty password; numeric and length
     * checks come again in checkRegisterParams on submit.
     */
    private void validateInput() {
        if (authCode.length() != 6 || ViewUtil.getText(mBinding.etPassword).equals("")) {
            mBinding.btnRegister.setEnabled(false);
        } else {
            mBinding.btnRegister.setEnabled(true);
        }
    }

    private void setSpan(SpannableString style, int start, int end) {
        // With INCLUSIVE_EXCLUSIVE, text inserted at start takes the colour and text inserted at
        // end does not.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 入口函数
     * @param account 账号
     * @param type  REG注册，UPD忘记密码
     */
    public static void actionStart(Context context, String account, String type) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_code:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // ViewUtil.isClickable(3000) throttles taps; the code request uses country code
                // "86" and the current type.
                if (ViewUtil.isClickable(3000)) {
                    checkCodeParams(account, "86", type);
                }
                break;

            case R.id.btn_register: //设置密码
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // The dialog opens before validation, so the else branch below must dismiss it.
                showWaitingDialog(R.string.loading);

                if (checkRegisterParams(authCode, mBinding.etPassword.getEditableText().toString())) {
                    // An account that fails the email check is treated as a phone number for
                    // sign-up.
                    if (SIMCardUtil.isMail(account)) {
                        // Only "REG" signs up; any other type, null included, resets the password.
                        if("REG".equals(type)){
                            mViewModel.registerByEmail(account, mBinding.etPassword.getEditableText().toString(), authCode);
                        }else{
                            mViewModel.resetPwd(account, mBinding.etPassword.getEditableText().toString(), authCode, "86");
                        }
                    } else {
                        if("REG".equals(type)){
                            mViewModel.registerByPhone(account, mBinding.etPassword.getEditableText().toString(), authCode, "86");
                        }else{
                            mViewModel.resetPwd(account, mBinding.etPassword.getEditableText().toString(), authCode, "86");
                        }
                    }
                } else {
                    dismissWaitingDialog();
                }
                break;

            case R.id.iv_password:
                if (isHide) {
                    isHide = false;
                    mBinding.ivPassword.setImageResource(R.drawable.icon_show);
                    mBinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isHide = true;
                    mBinding.ivPassword.setImageResource(R.drawable.icon_hide);
                    mBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The phone test runs before the email test. An account matching neither shows the email_err
     * toast and requests no code.
     */
    private void checkCodeParams(String account, String countryCode, String type){
        if (SIMCardUtil.isPhone(account)) {
            mViewModel.getPhoneCode(account, countryCode, type);
        } else if(SIMCardUtil.isMail(account)){
            mViewModel.getEmailCode(account, type);
        } else {
            ToastUtils.showShort(getResources().getString(R.string.email_err));
        }
    }

    /**
     * Integer.valueOf throws on non-numeric text, which the catch turns into a code_err toast; a
     * numeric code must still have exactly 6 characters. For example, "12345" fails on length and
     * "12a456" fails on parsing, while "-12345" parses and counts as six characters. A password
     * shorter than 6 fails after that.
     */
    private boolean checkRegisterParams(String authCode, String password) {
        try {
            Integer.valueOf(authCode);
            if (authCode.length() != 6) {
                ToastUtils.showShort(getResources().getString(R.string.code_err));
                return false;
            }
        } catch (Exception e) {
            ToastUtils.showShort(getResources().getString(R.string.code_err));
            return false;
        }

        if (password.length() < 6) {
            ToastUtils.showShort(getResources().getString(R.string.login_fail_tip4));
            return false;
        }

        return true;
    }
}
