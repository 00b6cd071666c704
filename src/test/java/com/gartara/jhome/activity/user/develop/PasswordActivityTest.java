/*
 * Tests the screen where a received code and a new password finish sign-up or a password reset.
 * Each test first has the simulated backend send a code, either through XJApiManager or through
 * the register screen. It then opens the activity with the intent that actionStart builds and
 * submits SimWorld.lastCode together with a new password. Outcomes are read from the toast, the
 * password stored in SimWorld.accounts and the intent started back to login. The resend countdown
 * is driven by advancing the main looper's clock.
 */
package com.gartara.jhome.activity.user.develop;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    /**
     * Set by open() or, in the countdown test, from the intent the register screen started.
     */
    private PasswordActivity screen;

    @Before
    public void setUp() {
        reset();
        SimWorld.addAccount("13800138000", "secret1");
    }

    private void open(String account, String type) {
        // intentOf runs actionStart, so the screen gets the same extras the app itself would
        // build.
        Intent intent = intentOf(host -> PasswordActivity.actionStart(host, account, type));
        screen = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    private void submit(String code, String password) {
        screen.<EditText>findViewById(R.id.verify_code).setText(code);
        screen.<EditText>findViewById(R.id.et_password).setText(password);
        screen.findViewById(R.id.btn_register).performClick();
        idle();
    }

    /**
     * Advances main-looper time so delayed posts such as countdown ticks and the delayed finish
     * run.
     */
    private void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void signUpByMailThenBackToLogin() {
        // The code is requested before the screen opens because submit reads it from
        // SimWorld.lastCode.
        XJApiManager.getInstance().sendEmailCode("new@mail.com", "REG", IGNORE);
        idle();
        open("new@mail.com", "REG");
        screen.<EditText>findViewById(R.id.et_password).setText("newpass1");
        // With the code field still empty the submit button is disabled, even though a password is
        // typed.
        assertFalse(screen.findViewById(R.id.btn_register).isEnabled());
        submit(SimWorld.lastCode("new@mail.com"), "newpass1");
        assertEquals("Signed up", toast());
        assertEquals("newpass1", SimWorld.accounts.get("new@mail.com"));
        Intent login = started(screen);
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        // Finishing is expected only once 2 s of looper time have passed.
        after(2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetByPhone() {
        XJApiManager.getInstance().sendPhoneCode("13800138000", "86", "UPD", IGNORE);
        idle();
        open("13800138000", "UPD");
        submit(SimWorld.lastCode("13800138000"), "newpass1");
        assertEquals("Password reset", toast());
        assertEquals("newpass1", SimWorld.accounts.get("13800138000"));
    }

    @Test
    public void resetWithoutTypeByPhoneAndMail() {
        SimWorld.addAccount("ann@mail.com", "secret1");
        // With no type given, a phone number and an email both take the reset path; each gets its
        // code through sendEmailCode.
        for (String account : new String[]{"13800138000", "ann@mail.com"}) {
            XJApiManager.getInstance().sendEmailCode(account, "UPD", IGNORE);
            idle();
            open(account, null);
            submit(SimWorld.lastCode(account), "newpass1");
            assertEquals("Password reset", toast());
            assertEquals("newpass1", SimWorld.accounts.get(account));
        }
    }

    @Test
    public void codeAndPasswordChecks() {
        XJApiManager.getInstance().sendPhoneCode("13800138000", "86", "UPD", IGNORE);
        idle();
        open("13800138000", "UPD");
        String code = SimWorld.lastCode("13800138000");
        // "12a456" has six characters but one of them is a letter, so it fails the six-digit
        // check.
        submit("12a456", "newpass1");
        assertEquals("Enter the 6-digit code", toast());
        submit(code, "12345");
        assertEquals("The password must have at least 6 characters", toast());
        // Chooses a code that surely differs from the real one: "111111" if the real code happens
        // to be "000000", otherwise "000000".
        submit(code.equals("000000") ? "111111" : "000000", "newpass1");
        assertEquals("Wrong code", toast());
        // The seeded password is unchanged after all three rejected submits.
        assertEquals("secret1", SimWorld.accounts.get("13800138000"));
    }

    @Test
    public void countdownBegunOnRegisterShowsHereThenResends() {
        // Reuses the register test's static helpers, so the countdown starts on the register
        // screen and carries over via the intent it starts.
        RegisterNewActivity register = RegisterNewActivityTest.open("REG");
        register.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        RegisterNewActivityTest.getCode(register, "13900139000");
        String first = SimWorld.lastCode("13900139000");
        screen = Robolectric.buildActivity(PasswordActivity.class, started(register)).setup().get();
        TextView resend = screen.findViewById(R.id.tv_post_code);
        after(1);
        // One second into a 60 s countdown, the label reads 59, or 58 if the tick rounds down.
        assertTrue(resend.getText().toString().matches("Resend in 5[89] s"));
        assertFalse(resend.isClickable());
        // Sixty more seconds are well past the countdown, so the label resets and becomes
        // tappable.
        after(60);
        assertEquals("Resend code", resend.getText().toString());
        assertTrue(resend.isClickable());
        resend.performClick();
        assertEquals("Code sent", toast());
        // A resend issues a new code, so the last code differs from the first.
        assertNotEquals(first, SimWorld.lastCode("13900139000"));
        after(1);
        // The resend restarts the countdown, so the label is not tappable again.
        assertFalse(resend.isClickable());
        submit(SimWorld.lastCode("13900139000"), "newpass1");
        assertEquals("newpass1", SimWorld.accounts.get("13900139000"));
    }
}
