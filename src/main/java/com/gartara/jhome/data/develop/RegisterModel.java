package com.gartara.jhome.data.develop;

import androidx.lifecycle.MutableLiveData;

import com.gartara.jhome.utils.CountDownStatus;

/**
 * The code-resend countdown shared by the sign-up screens: LoginViewModel's countdown posts here,
 * so PasswordActivity shows the countdown begun on RegisterNewActivity.
 */
public class RegisterModel {
    public static final MutableLiveData<CountDownStatus> mCountDownLiveData = new MutableLiveData<>();
}
