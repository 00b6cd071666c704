package com.gartara.jhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.core.HttpException;
import cc.xiaojiang.lib.http.core.HttpModelCallback;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.utils.ViewUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Shared steps of the tests: run the main looper, answer the app's dialogs, read started screens. */
public final class TestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm (true) or cancel (false) button of the latest MessageDialog. */
    public static void answer(boolean confirm) {
        dialog().findViewById(confirm ? R.id.tv_dialog_message_confirm : R.id.tv_dialog_message_cancel).performClick();
        idle();
    }

    /** Taps link number index of the latest MessageDialog's message. */
    public static void tapLink(int index) {
        TextView message = dialog().findViewById(R.id.tv_dialog_message_message);
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        spans[index].onClick(message);
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The Intent a screen's start helper builds when called from an activity. */
    public static Intent intentOf(Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return started(host);
    }

    /** A cloud callback for calls a test makes itself; read the outcome from SimWorld. */
    public static final HttpModelCallback<Object> IGNORE = new HttpModelCallback<Object>() {
        @Override
        public void onSuccess(String tag, Object data) {
        }

        @Override
        public void onError(String tag, HttpException e) {
        }
    };

    /** Fresh cloud and devices, and no tap throttle left from an earlier test (ViewUtil.isClickable). */
    public static void reset() {
        SimWorld.reset();
        try {
            Field last = ViewUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static final String ACCOUNT = "ann@example.com";

    /** Signs ACCOUNT in through the cloud (call after reset()). */
    public static void signIn() {
        SimWorld.addAccount(ACCOUNT, "secret1");
        XJApiManager.getInstance().login(ACCOUNT, "secret1", "86", IGNORE);
        idle();
        assertTrue(XJApiManager.getInstance().isLoggedIn());
    }

    public static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest area picker (OptionsPickerView stand-in). */
    public static AlertDialog picker() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks entry index of the latest area picker and submits. */
    public static void pick(int index) {
        shadowOf(picker()).clickOnItem(index);
        picker().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
