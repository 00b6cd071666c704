/*
 * Runs the login screen. It wires click and text listeners on the bound layout and keeps the login
 * button enabled only while both the account and password fields hold text. After local checks
 * pass, it sends the account, the password and the fixed country code "86" to LoginViewModel.
 * Results come back through the view model's LiveData observed in initData: success opens
 * MainActivity, and errors show a toast. An area picker stores the chosen HTTP and EMQ hosts in
 * shared preferences by position in MyApplication's host arrays, and five quick taps on the name
 * label add or remove a third "Test" entry in that list.
 */
package com.gartara.jhome.activity.user.develop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;
import com.gartara.jhome.data.develop.LoginViewModel;
import com.gartara.jhome.databinding.ActivityLoginNewBinding;
import com.gartara.jhome.utils.SIMCardUtil;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.ViewUtil;
import com.gartara.jhome.utils.app.AppUtils;
import com.gartara.jhome.utils.app.ErrorMessageUtil;
import com.gartara.jhome.utils.app.LocaleUtil;

import java.util.ArrayList;

public class LoginNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Times of the last five taps on tv_name, oldest first. onDisplaySettingButton creates it when
     * needed and resets it to null after a hit, so each new sequence starts from zeros.
     */
    long[] mHits = null;
    private ActivityLoginNewBinding mBinding;
    private OptionsPickerView mFromPickerView;
    /**
     * Area labels whose positions index MyApplication.httpHost and emqHost: 0 is CN, 1 is US, and
     * an optional "Test" entry sits at index 2, so the three orders must match.
     */
    private ArrayList<String> mAreaNameList = new ArrayList<>();
    /**
     * True while the password is masked; the eye icon and the transformation method both follow
     * it.
     */
    private boolean isHide = true;
    /**
     * Marks whether the "Test" area entry is active; the tap sequence sets it, and the tap
     * sequence, delayRun and initAreaPicker clear it.
     */
    private boolean isTest = false;
    LoginViewModel mViewModel;
    /**
     * Set in onDestroy so that delayRun, which the static handler may run after this activity is
     * gone, returns without touching the list.
     */
    private boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLoginNewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        enableBackNav(true);
        // initView does not use the view model, but initData registers observers on it, so it must
        // exist before initData runs.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        initView();
        initData();
    }

    private void initView(){
        // The area row is shown only when the company string contains "XJ". In that case
        // tv_welcome is disabled, so its clicks do not reach onClick.
        if(XJApiManager.getCompany().contains("XJ")){
            mBinding.llAreaSetting.setVisibility(View.VISIBLE);
            mBinding.tvWelcome.setEnabled(false);
        }else {
            mBinding.tvWelcome.setEnabled(true);
            mBinding.llAreaSetting.setVisibility(View.GONE);
        }
        mBinding.llAreaSetting.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.tvRegister.setOnClickListener(this);
        mBinding.tvResetPwd.setOnClickListener(this);
        mBinding.tvUserAgreement.setOnClickListener(this);
        mBinding.tvPrivacyPolicy.setOnClickListener(this);
        mBinding.tvName.setOnClickListener(this);
        mBinding.ivPassword.setOnClickListener(this);
        mBinding.tvWelcome.setOnClickListener(this);

        // The user_tip resource is formatted with the app name as its argument.
        mBinding.tvWelcome.setText(getResources().getString(R.string.user_tip, getString(R.string.app_name)));
        mBinding.tvArea.setText(LocaleUtil.getArea(this));
        mBinding.etAccount.setHint(getResources().getString(R.string.mail_or_phone));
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
                // Re-checks the login button after every account edit.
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
                // Any password edit shows the eye toggle and matches its icon to isHide; nothing
                // in this class hides the toggle again.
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
     * Only checks that each field is non-empty; the length and email rules are applied later by
     * checkParams when login is pressed.
     */
    private void validateInput() {
        if (ViewUtil.getText(mBinding.etAccount).equals("") || ViewUtil.getText(mBinding.etPassword).equals("")) {
            mBinding.btnLogin.setEnabled(false);
        } else {
            mBinding.btnLogin.setEnabled(true);
        }
    }


    /**
     * Builds a new picker each time it opens. Index 1 is preselected when the stored HTTP_HOST
     * contains "us", otherwise index 0; for example, a host with "us" in it starts on the US row.
     */
    private void initAreaPicker() {
        int selectOptions = SharedPrefUtils.getString("HTTP_HOST").contains("us") ? 1 : 0;

        mFromPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String area = mAreaNameList.get(options1);
            mBinding.tvArea.setText(area);
            SharedPrefUtils.putString("HTTP_HOST", MyApplication.httpHost[options1]);
            SharedPrefUtils.putString("EMQ_HOST", MyApplication.emqHost[options1]);
        }).setTitleText(getResources().getString(R.string.area_select))
                .setSubmitText(getResources().getString(R.string.ensure))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setSelectOptions(selectOptions)
                .build();
        // The picker takes the list as it is at this moment, so the Test row appears only if the
        // tap sequence added it earlier.
        mFromPickerView.setPicker(mAreaNameList);
        // When the list has three entries, this clears isTest, so the next click on the area row
        // removes the Test entry before the picker is rebuilt.
        if (mAreaNameList.size() > 2) {
            isTest = false;
        }
        mFromPickerView.show();
    }

    private void initData(){
        // The two fixed areas are added before any click can open the picker.
        mAreaNameList.add(getResources().getString(R.string.area_cn));
        mAreaNameList.add(getResources().getString(R.string.area_us));

        mViewModel.getLoginState().observe(this, success -> {
            // On login success, MainActivity starts with FLAG_ACTIVITY_CLEAR_TOP, then
            // successFinish is called with 1500.
            dismissWaitingDialog();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ToastUtils.showShort(getString(R.string.login_sucess));
            successFinish(1500);
        });

        mViewModel.getErrorMsgLiveData().observe(this, errorBean -> {
            dismissWaitingDialog();
            // Code -1 carries its own message text; any other code goes to ErrorMessageUtil to
            // show a message for that code.
            if(errorBean.getCode() == -1){
                ToastUtils.showShort(errorBean.getMessage());
            }else{
                ErrorMessageUtil.showError(this, errorBean.getCode());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area_setting:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // If test mode is off, a leftover Test entry is removed before the picker is
                // built.
                if (!isTest && mAreaNameList.size() > 2) {
                    mAreaNameList.remove(2);
                }
                initAreaPicker();
                break;
            case R.id.btn_login:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // The waiting dialog opens before validation, so the else branch must dismiss it
                // when checkParams rejects the input.
                showWaitingDialog(getString(R.string.loading));
                if (checkParams(mBinding.etAccount.getEditableText().toString()
                        , mBinding.etPassword.getEditableText().toString()
                        , mBinding.checkbox.isChecked())) {

                    // The fields are read again here, and the country code is always "86",
                    // whatever area is selected.
                    mViewModel.login(mBinding.etAccount.getEditableText().toString()
                            , mBinding.etPassword.getEditableText().toString()
                            , "86");
                } else {
                    dismissWaitingDialog();
                }
                break;
            case R.id.tv_name:
                onDisplaySettingButton();
                break;
            case R.id.tv_welcome:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // In test mode the welcome text opens the picker; otherwise it only removes a
                // stray Test entry.
                if (isTest) {
                    initAreaPicker();
                } else {
                    if (mAreaNameList.size() > 2) {
                        mAreaNameList.remove(2);
                    }
                }
                break;
            case R.id.iv_password:
                // Switches between plain and masked text and swaps the icon to match the new
                // state.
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
            case R.id.tv_privacy_policy:
                // AppUtils.isZh chooses between the Chinese page and the page for other languages;
                // the agreement link below does the same.
                if(AppUtils.isZh(this))
                    UrlToWebActivity.startAction(this, R.string.privacy_policy, "http://portal.example/file/cloud/8e447afebfa9416e9e15204d2ffb2870.html");
                else UrlToWebActivity.startAction(this, R.string.privacy_policy, "http://portal.example/file/cloud/f4685a1216344123b51e2955ebd0c0c7.html");
                break;
            case R.id.tv_user_agreement:
                if(AppUtils.isZh(this))
                    UrlToWebActivity.startAction(this, R.string.user_agreement, "http://portal.example/file/cloud/5f63a4dd4230473281da045d866be646.html");
                else UrlToWebActivity.startAction(this, R.string.user_agreement, "http://portal.example/file/cloud/7549158e21464bd9ae3f976bcfe12957.html");
                break;
            case R.id.tv_register:
                // The mode string "REG" opens the sign-up flow and "UPD" opens the password reset
                // flow in RegisterNewActivity.
                RegisterNewActivity.actionStart(this, "REG");
                break;
            case R.id.tv_resetPwd:
                RegisterNewActivity.actionStart(this, "UPD");
                break;
            default:
                break;
        }
    }

    /**
     * Detects five taps within 2000 ms. Each call shifts the five times left and stores the
     * current uptime last, so mHits[0] holds the tap four taps earlier. For taps at 0, 400, 800,
     * 1200 and 1600 ms, the fifth sees 1600 - 0 <= 2000 and toggles test mode.
     */
    public void onDisplaySettingButton() {
        if (mHits == null) {
            mHits = new long[5];
        }
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 2000) {
            // Discarding the times makes a sixth quick tap start a new count instead of firing
            // again.
            mHits = null;
            if (isTest) {
                isTest = false;
                if (mAreaNameList.size() > 2) {
                    mAreaNameList.remove(2);
                    // Leaving test mode also removes stored hosts that contain "test", so no test
                    // server stays selected.
                    if (SharedPrefUtils.getString("HTTP_HOST").contains("test")) {
                        SharedPrefUtils.remove("HTTP_HOST");
                        SharedPrefUtils.remove("EMQ_HOST");
                    }
                }
            } else {
                // Entering test mode adds the Test entry only once and schedules delayRun 5000 ms
                // later.
                if (mAreaNameList.size() < 3) {
                    isTest = true;
                    mAreaNameList.add("Test");
                    handler.postDelayed(delayRun, 5000);
                }
            }
        }
    }

    /**
     * Runs 5 s after test mode is switched on. If by then the stored HTTP_HOST does not contain
     * "test", no test host was picked, so test mode and its list entry are removed.
     */
    public Runnable delayRun = () -> {
        if(isDestroy) return;
        if (!SharedPrefUtils.getString("HTTP_HOST").contains("test")) {
            isTest = false;
            if (mAreaNameList.size() > 2) {
                mAreaNameList.remove(2);
            }
        }
    };

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * Static and bound to the main looper, so the delayed delayRun can still run after this
     * activity is destroyed; isDestroy covers that case.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The order of checks decides which toast appears: password length under 6, then the unchecked
     * agreement box, then, only when the host contains "us", an invalid email account. For
     * example, a 5-character password fails with login_fail_tip4 even if the box is unchecked.
     */
    private boolean checkParams(String account, String password, boolean isChecked) {
        if (password.length() < 6) {
            ToastUtils.showLong(getResources().getString(R.string.login_fail_tip4));
            return false;
        }

        if (!isChecked) {
            ToastUtils.showLong(getString(R.string.agreement_tip));
            return false;
        }

        //如果是国内版，就不校验邮箱账号
        if (SharedPrefUtils.getString("HTTP_HOST").contains("us")) {
            if (!SIMCardUtil.isMail(account)) {
                ToastUtils.showShort(getResources().getString(R.string.email_err));
                return false;
            }
        }

        return true;
    }
}
