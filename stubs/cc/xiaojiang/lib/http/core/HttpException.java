// Stand-in for the platform SDK's cloud error (code + message).
package cc.xiaojiang.lib.http.core;

public class HttpException extends Exception {
    /** Missing or malformed argument (empty account, password or code; code type not REG/UPD). */
    public static final int ERR_PARAM = 1001;
    /** Verification code is not the last one sent to this account for this type. */
    public static final int ERR_CODE_WRONG = 1002;
    /** REG code or sign-up for an account that already exists. */
    public static final int ERR_ACCOUNT_EXISTS = 1003;
    /** No such account (UPD code, password reset, sign-in). */
    public static final int ERR_ACCOUNT_NOT_FOUND = 1004;
    /** Sign-in with a wrong password. */
    public static final int ERR_PASSWORD_WRONG = 1005;
    /** No valid sign-in (never signed in, signed out, or account deleted). */
    public static final int ERR_NOT_LOGGED_IN = 1006;
    /** Unknown device, product key mismatch, or device/record id not bound to this account. */
    public static final int ERR_DEVICE_NOT_FOUND = 1007;
    /** Device already bound to another account. */
    public static final int ERR_DEVICE_BOUND = 1008;
    /** Bind with auth: the token is not the one the cloud issued for the device. */
    public static final int ERR_DEVICE_TOKEN = 1009;
    /** Wi-Fi bind of a device that is not online (not provisioned). */
    public static final int ERR_DEVICE_OFFLINE = 1010;

    private final int code;
    private final String msg;

    public HttpException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
