/*
 * Tests the screen that takes an account and requests a code for sign-up ("REG") or a password
 * reset ("UPD"). open(type) builds the screen with the intent from actionStart, and getCode types
 * an account and taps Get code. Results are checked through the toast, the code recorded by
 * SimWorld and the PasswordActivity intent with its account and type extras. Both helpers are
 * static and package-visible, so PasswordActivityTest reuses them to reach its screen.
 */
package com.gartara.jhome.activity.user.develop;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest {
    private RegisterNewActivity screen;

    @Before
    public void setUp() {
        reset();
        SimWorld.addAccount("ann@mail.com", "secret1");
    }

    static RegisterNewActivity open(String type) {
        Intent intent = intentOf(host -> RegisterNewActivity.actionStart(host, type));
        return Robolectric.buildActivity(RegisterNewActivity.class, intent).setup().get();
    }

    /** Types the account and taps Get code, 3 s after the last tap. */
    static void getCode(RegisterNewActivity screen, String account) {
        // The wait comes before typing, so every call, including the first, clears the gap the
        // screen keeps between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.<EditText>findViewById(R.id.etAccount).setText(account);
        screen.findViewById(R.id.btn_get_code).performClick();
        idle();
    }

    @Test
    public void signUpNeedsAgreementThenPhoneCodeOpensPassword() {
        screen = open("REG");
        View getCode = screen.findViewById(R.id.btn_get_code);
        screen.<EditText>findViewById(R.id.etAccount).setText("13800138000");
        // For sign-up, Get code stays disabled until the agreement box is ticked.
        assertFalse(getCode.isEnabled());
        screen.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        assertTrue(getCode.isEnabled());
        getCode(screen, "ann@mail.com");
        // An account that already exists is refused for sign-up.
        assertEquals("This account already exists", toast());
        getCode(screen, "13800138000");
        assertEquals("Code sent", toast());
        assertNotNull(SimWorld.lastCode("13800138000"));
        Intent password = started(screen);
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        // The phone number typed last is the one passed on, along with the sign-up type.
        assertEquals("13800138000", password.getStringExtra("account"));
        assertEquals("REG", password.getStringExtra("type"));
    }

    @Test
    public void resetNeedsNoAgreementAndChecksTheAccount() {
        screen = open("UPD");
        screen.<EditText>findViewById(R.id.etAccount).setText("bob@mail.com");
        // For reset, Get code is enabled without ticking the agreement.
        assertTrue(screen.findViewById(R.id.btn_get_code).isEnabled());
        getCode(screen, "bob@mail.com");
        assertEquals("No such account", toast());
        // "ann" is neither a phone number nor a valid email address.
        getCode(screen, "ann");
        assertEquals("Enter a valid email address", toast());
        getCode(screen, "ann@mail.com");
        String code = SimWorld.lastCode("ann@mail.com");
        assertEquals("UPD", started(screen).getStringExtra("type"));
        // A second tap without the 3 s wait sends no new code and starts no screen.
        screen.findViewById(R.id.btn_get_code).performClick();
        idle();
        assertEquals(code, SimWorld.lastCode("ann@mail.com"));
        assertNull(started(screen));
    }

    @Test
    public void areaRowPicksTheHostAndLoginGoesBack() {
        // With COMPANY set to "XJ", the area row is available on this screen too.
        SharedPrefUtils.putString("COMPANY", "XJ");
        screen = open("REG");
        screen.findViewById(R.id.ll_area_setting).performClick();
        pick(1);
        assertEquals(MyApplication.httpHost[1], SharedPrefUtils.getString("HTTP_HOST"));
        assertEquals(MyApplication.emqHost[1], SharedPrefUtils.getString("EMQ_HOST"));
        // The login link only finishes this screen, returning to the one beneath it.
        screen.findViewById(R.id.tv_login).performClick();
        assertTrue(screen.isFinishing());
    }
}
