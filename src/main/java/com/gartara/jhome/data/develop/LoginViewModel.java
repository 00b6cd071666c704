/*
 * Turns XJApiManager's asynchronous account requests into LiveData updates. Each request method
 * hands a success action to callback(), which wraps it in an HttpModelCallback whose failure
 * branch publishes an ErrorBean instead, so errors from every request meet in one LiveData.
 * Sending a phone or email code restarts a static CountDownTimer before the account is published.
 * Because the timer is static, it is shared, and cancelled, across all instances of this
 * ViewModel.
 */
package com.gartara.jhome.data.develop;

import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.core.HttpException;
import cc.xiaojiang.lib.http.core.HttpModelCallback;

import com.gartara.jhome.model.Http.ErrorBean;
import com.gartara.jhome.utils.CountDownStatus;

/**
 * Sign-in, codes, sign-up and password reset against the cloud. Each call answers through one of
 * the LiveData below; every failure goes to getErrorMsgLiveData with the cloud's error code.
 */
public class LoginViewModel extends ViewModel {
    /**
     * With the 1000 ms interval below, the timer ticks about once a second for one minute.
     */
    public static final long COUNT_DOWN_MILLIS = 60000;
    /** One countdown for the whole sign-up flow; it posts to RegisterModel.mCountDownLiveData. */
    private static CountDownTimer sCountDownTimer;

    /**
     * Only ever set to true here, so observers hear about successful logins and never receive
     * false.
     */
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    private final MutableLiveData<String> codeState = new MutableLiveData<>();
    private final MutableLiveData<String> finishState = new MutableLiveData<>();
    /**
     * Shared by all requests: a later failure replaces an earlier one, and the value does not say
     * which request failed.
     */
    private final MutableLiveData<ErrorBean> errorMsgLiveData = new MutableLiveData<>();

    public LiveData<Boolean> getLoginState() {
        return loginState;
    }

    /** The account a code was sent to. */
    public LiveData<String> getCodeState() {
        return codeState;
    }

    /** The account signed up or reset. */
    public LiveData<String> getFinishState() {
        return finishState;
    }

    public LiveData<CountDownStatus> getCountDownData() {
        return RegisterModel.mCountDownLiveData;
    }

    public LiveData<ErrorBean> getErrorMsgLiveData() {
        return errorMsgLiveData;
    }

    /** (Re)starts the resend countdown from 60 s. */
    public void initCountDownTimer() {
        // Cancelling first keeps two timers from posting at once, which would make the remaining
        // seconds jump between values.
        if (sCountDownTimer != null) {
            sCountDownTimer.cancel();
        }
        sCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The callbacks run on the thread that started the timer, and setValue needs that
                // to be the main thread.
                RegisterModel.mCountDownLiveData.setValue(new CountDownStatus(false, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                RegisterModel.mCountDownLiveData.setValue(new CountDownStatus(true, 0));
            }
        }.start();
    }

    public void login(String account, String password, String region) {
        // The response data is dropped; only the fact of success is published.
        XJApiManager.getInstance().login(account, password, region, callback(data -> loginState.setValue(true)));
    }

    public void getPhoneCode(String account, String areaCode, String type) {
        // codeState receives the account argument, not anything from the server's answer.
        XJApiManager.getInstance().sendPhoneCode(account, areaCode, type, callback(data -> codeSent(account)));
    }

    public void getEmailCode(String account, String type) {
        XJApiManager.getInstance().sendEmailCode(account, type, callback(data -> codeSent(account)));
    }

    public void registerByEmail(String account, String password, String authCode) {
        XJApiManager.getInstance().registerByEmail(account, password, authCode, callback(data -> finishState.setValue(account)));
    }

    public void registerByPhone(String account, String password, String authCode, String areaCode) {
        XJApiManager.getInstance().registerByPhone(account, password, authCode, areaCode, callback(data -> finishState.setValue(account)));
    }

    public void resetPwd(String account, String password, String authCode, String areaCode) {
        XJApiManager.getInstance().resetPassword(account, password, authCode, callback(data -> finishState.setValue(account)));
    }

    private void codeSent(String account) {
        // A new code restarts the countdown, also when it is resent from PasswordActivity.
        initCountDownTimer();
        codeState.setValue(account);
    }

    /**
     * Lets each request supply only its success action, while callback() keeps the shared error
     * path.
     */
    private interface Success {
        void run(Object data);
    }

    private HttpModelCallback<Object> callback(Success success) {
        return new HttpModelCallback<Object>() {
            @Override
            public void onSuccess(String tag, Object data) {
                success.run(data);
            }

            @Override
            public void onError(String tag, HttpException e) {
                // The code and message are copied so observers can react to the cloud's error
                // code.
                errorMsgLiveData.setValue(new ErrorBean(e.getCode(), e.getMsg()));
            }
        };
    }
}
