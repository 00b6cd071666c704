/*
 * Drives SplashActivity under Robolectric: the agreement dialog on first launch, its links,
 * storing the consent, the two-second wait before MainActivity, the decline path and leaving
 * during the wait.
 */
package com.gartara.jhome.activity;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.user.develop.LoginNewActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Advances the main looper's clock by two seconds and runs whatever comes due, which passes
     * the splash delay.
     */
    private void after2s() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void firstLaunchAgreeStoresItAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(dialog().isShowing());
        // Link index 1 of the message opens the in-app web page whose title the test checks.
        tapLink(1);
        Intent web = started(splash);
        assertTrue(web.getStringExtra("url").endsWith("7549158e21464bd9ae3f976bcfe12957.html"));
        UrlToWebActivity page = Robolectric.buildActivity(UrlToWebActivity.class, web).setup().get();
        assertEquals("User Agreement", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        answer(true);
        assertEquals("true", SharedPrefUtils.getString("agreement"));
        // Agreeing starts nothing at once; MainActivity comes only after the wait, and the splash
        // then finishes.
        assertNull(started(splash));
        after2s();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeShowsNoticeThenAgreementAgainOrQuit() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining shows a notice naming the app; confirming it brings the agreement back, and
        // declining both a second time closes the splash without storing consent.
        answer(false);
        assertTrue(message().contains("JHome"));
        answer(true);
        assertTrue(message().contains("Privacy Policy"));
        answer(false);
        answer(false);
        assertTrue(splash.isFinishing());
        assertEquals("", SharedPrefUtils.getString("agreement"));
    }

    @Test
    public void laterLaunchGoesStraightToMainWhichOpensSignInWhenSignedOut() {
        SharedPrefUtils.putString("agreement", "true");
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            after2s();
            Intent main = started(c.get());
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // Stored consent skips the dialog, and with nobody signed in MainActivity itself goes
            // on to the sign-in screen.
            assertEquals(LoginNewActivity.class.getName(), started(home).getComponent().getClassName());
        }
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() {
        // Runs both launch paths, with consent stored earlier and with consent given now,
        // destroying the splash before the delay ends so that nothing is started.
        for (boolean agreedEarlier : new boolean[]{true, false}) {
            SharedPrefUtils.putString("agreement", agreedEarlier ? "true" : "");
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
            if (!agreedEarlier) answer(true);
            c.pause().stop().destroy();
            after2s();
            assertNull(started(c.get()));
        }
    }

    /**
     * Text of the latest dialog's message, used to tell the agreement from the notice.
     */
    private static String message() {
        return ((TextView) dialog().findViewById(R.id.tv_dialog_message_message)).getText().toString();
    }
}
