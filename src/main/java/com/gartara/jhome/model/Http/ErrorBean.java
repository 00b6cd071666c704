package com.gartara.jhome.model.Http;

/**
 * An error for the screens: the cloud's error code and message. Code -1 means the message is
 * shown as it is.
 */
public class ErrorBean {
    private final int code;
    private final String message;

    public ErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
