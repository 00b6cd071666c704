/*
 * Maps a cloud error code from HttpException to a string resource and shows it as a short toast;
 * any code outside the five listed ones falls back to the generic op_error text.
 */
package com.gartara.jhome.utils.app;

import android.content.Context;

import cc.xiaojiang.lib.http.core.HttpException;

import com.gartara.jhome.R;
import com.gartara.jhome.utils.ToastUtils;

/**
 * Shows the text of a cloud error code; an unknown code shows op_error.
 */
public class ErrorMessageUtil {

    public static void showError(Context context, int code) {
        ToastUtils.showShort(context.getString(getMessageRes(code)));
    }

    /**
     * Returns a resource id rather than text, so showError resolves it against the caller's
     * context and its current language.
     */
    private static int getMessageRes(int code) {
        switch (code) {
            case HttpException.ERR_CODE_WRONG:
                return R.string.err_code_wrong;
            case HttpException.ERR_ACCOUNT_EXISTS:
                return R.string.err_account_exists;
            case HttpException.ERR_ACCOUNT_NOT_FOUND:
                return R.string.err_account_not_found;
            case HttpException.ERR_PASSWORD_WRONG:
                return R.string.err_password_wrong;
            case HttpException.ERR_NOT_LOGGED_IN:
                return R.string.err_not_logged_in;
            default:
                return R.string.op_error;
        }
    }
}
