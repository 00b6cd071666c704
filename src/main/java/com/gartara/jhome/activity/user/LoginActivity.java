/*
 * Runs a login screen that sizes its paddings from the screen height and enables the login button
 * only while both the account and password fields hold text. On tap it checks the input and passes
 * the credentials to a LoginViewModel, whose LiveData either opens the main screen or shows an
 * error. A region picker writes the chosen HTTP and EMQ hosts into shared preferences. Five quick
 * taps on the name label add "Test" and "Dev" entries to the picker list for five seconds, and a
 * delayed runnable then trims them again. The isTest flag and areaNameList are shared by the tap
 * handlers, the picker and that runnable, so each one checks the list size before removing
 * entries.
 */
package com.gartara.jhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gartara.jhome.BuildConfig;
import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.user.develop.RegisterNewActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;
import com.gartara.jhome.data.develop.LoginViewModel;
import com.gartara.jhome.databinding.ActivityLoginNewBinding;
import com.gartara.jhome.model.Http.ErrorBean;
import com.gartara.jhome.utils.DataUtils;
import com.gartara.jhome.utils.SIMCardUtil;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.ViewUtil;
import com.gartara.jhome.utils.app.ErrorMessageUtil;
import com.gartara.jhome.utils.app.LocaleUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * User login
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and bound to the main looper, so a posted delayRun can still run after this activity
     * is gone; isDestroy guards against that.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    LoginViewModel mViewModel;
    /**
     * Holds the uptime of the last five taps on the name label. It is null until the first tap and
     * is set back to null after a burst is detected.
     */
    long[] mHits = null;
    private ActivityLoginNewBinding mBinding;
    /**
     * True while the password is masked. The icon toggle flips it, and the password watcher reads
     * it to pick the icon.
     */
    private boolean isHide = true;
    /**
     * True while the "Test" and "Dev" entries have been added to the picker list by a tap burst.
     */
    private boolean isTest = false;
    /**
     * Set in onDestroy so that a pending delayRun does nothing once the activity has ended.
     */
    private boolean isDestroy = false;
    private OptionsPickerView fromPickerView;
    /**
     * Index 0 is the cn name and index 1 the us name, both added in initData. The picker uses the
     * same index into MyApplication.httpHost and emqHost, so the order must match those arrays.
     */
    private ArrayList<String> areaNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityLoginNewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        enableBackNav(true);

        // Must be created before initData, which subscribes to its LiveData.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        initView();
        initData();
    }

    private void initView() {

        DisplayMetrics displayMetrics = MyApplication.getContext().getResources().getDisplayMetrics();
        // The base is 65% of the screen height. For a 2000 px screen it is 1300, giving 26 px at
        // 2% and 52 px at 4%.
        int height = (int) (displayMetrics.heightPixels * 0.65);

        mBinding.tvArea.setPadding(0, (int) (height * 0.02), 0, (int) (height * 0.02));
        mBinding.etAccount.setPadding(0, (int) (height * 0.02), 0, (int) (height * 0.02));
        mBinding.etPassword.setPadding(0, (int) (height * 0.02), 0, (int) (height * 0.02));

        mBinding.llAreaSetting.setPadding(0, (int) (height * 0.04), 0, 0);
        mBinding.llS1.setPadding(0, (int) (height * 0.04), 0, 0);
        mBinding.llS2.setPadding(0, (int) (height * 0.04), 0, 0);
        mBinding.llS3.setPadding(0, (int) (height * 0.04), 0, (int) (height * 0.04));


        mBinding.rlS2.setPadding(0, (int) (height * 0.02), 0, 0);
        mBinding.tvWelcome.setPadding(0, (int) (height * 0.02), 0, 0);
        mBinding.viewLogin.setPadding(0, (int) (height * 0.04), 0, (int) (height * 0.04));


        // An empty BuildConfig.AREA shows the area row and disables the welcome text. Otherwise
        // the row is hidden, and the welcome text becomes the only way to reach the picker while
        // in test mode.
        if (BuildConfig.AREA.length == 0) {
            mBinding.llAreaSetting.setVisibility(View.VISIBLE);
            mBinding.tvWelcome.setEnabled(false);
        } else {

            mBinding.tvWelcome.setEnabled(true);
            mBinding.llAreaSetting.setVisibility(View.GONE);
        }

        mBinding.llAreaSetting.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.tvRegister.setOnClickListener(this);
        mBinding.tvResetPwd.setOnClickListener(this);
        mBinding.tvName.setOnClickListener(this);
        mBinding.ivPassword.setOnClickListener(this);
        mBinding.tvWelcome.setOnClickListener(this);

        mBinding.tvWelcome.setText(getString(R.string.welcome_to_use, getString(R.string.app_name)));

        mBinding.tvArea.setText(LocaleUtil.getArea(this));

        mBinding.etAccount.setHint(getString(R.string.mail_or_phone));

        String userAgreement = "";
        String privacy = "";
        // 根据语言选择用户协议和隐私政策链接
        String languageStr = LocaleUtil.getLanguageStr(this);
        // The checks run in order, so zh-Hans is tested before en and zh-Hant. Any other language
        // leaves both links empty, and those empty strings are still passed to the web screen on
        // click.
        if (languageStr.contains("zh-Hans")) {
            userAgreement = "http://admin.vendor.example/file/cloud/5f63a4dd4230473281da045d866be646.html";
            privacy = "http://admin.vendor.example/file/cloud/50ff8e16ff034e7c88e503fb1cf5a8a9.html";
        } else if (languageStr.contains("en")) {
            userAgreement = "http://admin.vendor.example/file/cloud/7549158e21464bd9ae3f976bcfe12957.html";
            privacy = "http://admin.vendor.example/file/cloud/6c5d62eebc60405484475f8eca0c002f.html";
        } else if (languageStr.contains("zh-Hant")) {
            userAgreement = "http://admin.vendor.example/file/cloud/5f63a4dd4230473281da045d866be646.html";
            privacy = "http://admin.vendor.example/file/cloud/50ff8e16ff034e7c88e503fb1cf5a8a9.html";
        } else {
            userAgreement = "";
            privacy = "";
        }
        final String finalUserAgreement = userAgreement;
        final String finalPrivacy = privacy;

        // The lambda is called with an index for each link that DataUtils.getLinkString builds in
        // the privacy text. Index 0 opens the agreement, 1 opens the privacy page, and any other
        // index does nothing.
        SpannableString mSpannableString = DataUtils.getLinkString(getString(R.string.privacy_check_desc), getResources().getColor(R.color.text_color_black), index -> new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switch (index) {
                    case 0:
                        UrlToWebActivity.startAction(LoginActivity.this, R.string.user_agreement, finalUserAgreement);
                        break;
                    case 1:
                        UrlToWebActivity.startAction(LoginActivity.this, R.string.privacy, finalPrivacy);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        });
        // ClickableSpan clicks are only delivered when the TextView uses LinkMovementMethod.
        mBinding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvPrivacy.setHighlightColor(getResources().getColor(R.color.dialog_trans));
        mBinding.tvPrivacy.setText(mSpannableString);

        mBinding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing here
            }

            @Override
            public void afterTextChanged(Editable s) {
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

            @SuppressLint("ResourceType")
            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon appears after the first password edit and shows the current isHide
                // state.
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
     * 对用户输入的帐号和密码进行校验
     */
    private void validateInput() {
        // This only checks that neither field is empty. Length, consent and email rules are
        // checked later in checkParams.
        if (!ViewUtil.getText(mBinding.etAccount).equals("")
            && !ViewUtil.getText(mBinding.etPassword).equals("")) {

            mBinding.btnLogin.setEnabled(true);
        } else {
            mBinding.btnLogin.setEnabled(false);
        }
    }

    private void initAreaPicker() {

        // Preselects index 1 when the stored host contains "us", and 0 otherwise; checkParams uses
        // the same substring test.
        int selectOptions = SharedPrefUtils.getString("HTTP_HOST").contains("us") ? 1
            : 0;

        fromPickerView = new OptionsPickerBuilder(this,
            (options1, option2, options3, v) -> {
                // options1 indexes both areaNameList and the host arrays. Picking "Test" at index
                // 2, for example, stores httpHost[2] and emqHost[2].
                String area = areaNameList.get(options1);

                mBinding.tvArea.setText(area);

                SharedPrefUtils.putString("HTTP_HOST", MyApplication.httpHost[options1]);
                SharedPrefUtils.putString("EMQ_HOST", MyApplication.emqHost[options1]);
            }).setTitleText(getString(R.string.area)).setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.cancel)).setCancelColor(getResources().getColor(R.color.colorPrimary)).setSubmitColor(getResources().getColor(R.color.colorPrimary)).setSelectOptions(selectOptions).build();
        fromPickerView.setPicker(areaNameList);
        // Clears isTest whenever the picker is built while the extra entries are still in the
        // list.
        if (areaNameList.size() > 2) {

            isTest = false;
        }
        fromPickerView.show();
    }

    private void initData() {
        // Fixed order: cn at 0, us at 1, matching the host arrays and the preselection in
        // initAreaPicker.
        areaNameList.add(getString(R.string.cn));
        areaNameList.add(getString(R.string.us));

        mViewModel.getLoginState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Any emitted value is treated as success, because b is not read. Main is opened
                // with CLEAR_TOP, and this screen finishes after 1500 ms through successFinish.
                dismissWaitingDialog();
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                successFinish(1500L);
            }
        });

        mViewModel.getErrorMsgLiveData().observe(this, new Observer<ErrorBean>() {
            @Override
            public void onChanged(ErrorBean bean) {
                dismissWaitingDialog();

                // Code -1 carries its own message text. Any other code is turned into a message by
                // ErrorMessageUtil.
                if (bean.getCode() == -1) {
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    ErrorMessageUtil.showError(LoginActivity.this, bean.getCode());
                }
            }
        });
    }

    private void removeArea() {
        // Removes through the Iterator so the list can shrink while it is being walked. Any entry
        // containing "Test" or "Dev" is dropped, and the match is case-sensitive.
        Iterator<String> iterator = areaNameList.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            if (string.contains("Test") || string.contains("Dev")) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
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
            case R.id.tv_name:
                onDisplaySettingButton();
                break;
            case R.id.btn_login:
                // The waiting dialog is shown before validation. It is dismissed here when
                // validation fails, and by the LiveData observers otherwise.
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // 显示加载圈圈
                showWaitingDialog(getString(R.string.loading));

                if (checkParams(mBinding.etAccount.getEditableText().toString(), mBinding.etPassword.getEditableText().toString(), mBinding.checkbox.isChecked())) {
                    // A fixed region string is sent with every login, whatever area is selected.
                    String region = "86";
                    // 登陆
                    mViewModel.login(mBinding.etAccount.getEditableText().toString(), mBinding.etPassword.getEditableText().toString(), region);
                } else {
                    dismissWaitingDialog();
                }
                break;
            case R.id.tv_register:
                RegisterNewActivity.actionStart(this, "REG");
                break;
            case R.id.tv_resetPwd:
                RegisterNewActivity.actionStart(this, "UPD");
                break;
            case R.id.tv_welcome:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // In test mode the welcome tap opens the picker; otherwise it only trims any
                // leftover extra entries.
                if (!isTest) {
                    if (areaNameList.size() > 2) {
                        removeArea();
                    }
                } else {
                    initAreaPicker();
                }

                break;
            case R.id.ll_area_setting:
                SoftInputUtil.hideSoftInput(MyApplication.getContext(), v);
                // Extra entries are trimmed only outside test mode, so during a burst the picker
                // offers Test and Dev as well.
                if (!isTest && areaNameList.size() > 2) {
                    removeArea();
                }
                initAreaPicker();
                break;
            default:
                break;
        }
    }

    public void onDisplaySettingButton() {
        if (mHits == null) {
            mHits = new long[5];
        }
        // 将mHits的位置向前移位，末尾赋值当前开机毫秒数
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        // 判断连续5次点击是否在2秒内
        if (SystemClock.uptimeMillis() - mHits[0] <= 2000) {
            // Resetting means the next toggle needs five fresh taps.
            mHits = null;
            // A second burst while test mode is on turns it off early.
            if (isTest) {
                isTest = false;
                if (areaNameList.size() > 2) {
                    removeArea();
                    // A stored host naming test or dev is dropped together with the EMQ host, so a
                    // removed environment is not kept.
                    if (SharedPrefUtils.getString("HTTP_HOST").contains("test") || SharedPrefUtils.getString("HTTP_HOST").contains("dev")) {
                        SharedPrefUtils.remove("HTTP_HOST");
                        SharedPrefUtils.remove("EMQ_HOST");
                    }
                }
            } else {
                // 连续点击后显示测试环境选项，5秒后自动移除
                if (areaNameList.size() < 3) {
                    isTest = true;
                    areaNameList.add("Test");
                    areaNameList.add("Dev");
                }
                // Posted on every burst that enables test mode. After 5000 ms delayRun clears
                // isTest and trims the list.
                handler.postDelayed(delayRun, 5000);
            }
        }
    }

    /**
     * Runs on the static handler. It checks isDestroy first because it can fire after the activity
     * has finished.
     */
    public Runnable delayRun = () -> {
        if (!isDestroy) {
            isTest = false;
            if (areaNameList.size() > 2) {
                removeArea();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a runnable already queued sees it.
        isDestroy = true;
        super.onDestroy();
    }

    private boolean checkParams(String account, String pwd, boolean checked) {
        boolean isValid = false;

        // Only the first failing check shows a toast, in this order: password length, consent,
        // then email format for a us host. A 5-character password with the box unchecked therefore
        // shows only the password message.
        if (pwd.length() < 6) {
            ToastUtils.showLong(getString(R.string.password_cannot_be_less_than_6_digits));
        } else if (!checked) { // 用户没有同意隐私协议
            ToastUtils.showLong(getString(R.string.privacy_tip));
        } else if (SharedPrefUtils.getString("HTTP_HOST").contains("us") && !SIMCardUtil.isMail(account)) {
            ToastUtils.showShort(getString(R.string.invalid_email));
        } else {
            isValid = true;
        }

        return isValid;
    }

}
