package com.gartara.jhome.utils;

/**
 * One step of the code-resend countdown: the time left, or finished.
 */
public class CountDownStatus {
    private final boolean finish;
    private final long millisUntilFinished;

    public CountDownStatus(boolean finish, long millisUntilFinished) {
        this.finish = finish;
        this.millisUntilFinished = millisUntilFinished;
    }

    public boolean isFinish() {
        return finish;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }
}
