package com.gartara.jhome.activity.user.develop;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    /**
     * Holds the activity from the latest open(); signIn and the assertions read it, so open() must
     * run first in each test.
     */
    private LoginNewActivity login;

    @Before
    public void setUp() {
        reset();
        // The account is added only after reset(), so every test starts with exactly this seeded
        // login.
        SimWorld.addAccount("ann@mail.com", "secret1");
    }

    /**
     * Each call builds a new activity and replaces login, so preferences changed between two calls
     * are seen by the second screen.
     */
    private LoginNewActivity open() {
        return login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    }

    /**
     * All three inputs are set on every call, so an attempt never inherits the previous one's
     * checkbox; idle() lets the posted sign-in work run before the caller reads the toast.
     */
    private void signIn(String account, String password, boolean agree) {
        login.<EditText>findViewById(R.id.et_account).setText(account);
        login.<EditText>findViewById(R.id.et_password).setText(password);
        login.<CheckBox>findViewById(R.id.checkbox).setChecked(agree);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    @Test
    public void goodAccountSignsInAndOpensMain() {
        open();
        View button = login.findViewById(R.id.btn_login);
        login.<EditText>findViewById(R.id.et_account).setText("ann@mail.com");
        // With only the account typed the button is disabled; it becomes enabled once signIn has
        // filled the password too.
        assertFalse(button.isEnabled());
        signIn("ann@mail.com", "secret1", true);
        assertTrue(button.isEnabled());
        assertEquals("Signed in", toast());
        assertEquals("ann@mail.com", XJApiManager.getInstance().getAccount());
        Intent main = started(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The whole flag value is compared, so no flag other than CLEAR_TOP may be set on the
        // intent to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // The finish is expected only after 1500 ms of main-looper time, so it may be posted with
        // a delay up to that.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(login.isFinishing());
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() {
        open();
        // "12345" has five characters, one short of the six-character minimum.
        signIn("ann@mail.com", "12345", true);
        assertEquals("The password must have at least 6 characters", toast());
        signIn("ann@mail.com", "secret1", false);
        assertEquals("Please read and agree to the User Agreement and Privacy Policy", toast());
        // With the index-1 HTTP host stored, a phone number is rejected and an email is required.
        SharedPrefUtils.putString("HTTP_HOST", MyApplication.httpHost[1]);
        signIn("13800138000", "secret1", true);
        assertEquals("Enter a valid email address", toast());
        // An empty account proves that none of the three rejected attempts signed in.
        assertEquals("", XJApiManager.getInstance().getAccount());
        assertNull(started(login));
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowsTheError() {
        open();
        signIn("ann@mail.com", "secret2", true);
        assertEquals("Wrong password", toast());
        signIn("bob@mail.com", "secret1", true);
        assertEquals("No such account", toast());
        assertNull(started(login));
    }

    @Test
    public void areaRowPicksTheHostsOnlyForXJ() {
        // Without a COMPANY preference the area row is hidden.
        assertEquals(View.GONE, open().findViewById(R.id.ll_area_setting).getVisibility());
        SharedPrefUtils.putString("COMPANY", "XJ-1");
        open().findViewById(R.id.ll_area_setting).performClick();
        // pick(1) chooses the second entry, which stores the index-1 HTTP and EMQ hosts and shows
        // "United States".
        pick(1);
        assertEquals(MyApplication.httpHost[1], SharedPrefUtils.getString("HTTP_HOST"));
        assertEquals(MyApplication.emqHost[1], SharedPrefUtils.getString("EMQ_HOST"));
        assertEquals("United States", login.<TextView>findViewById(R.id.tv_area).getText().toString());
    }

    @Test
    public void fiveTapsAddTestWithdrawnAfter5sUnlessPicked() {
        SharedPrefUtils.putString("COMPANY", "XJ");
        open();
        // Five taps on the name label add a third entry to the area picker, going from 2 to 3
        // entries.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.tv_name).performClick();
        }
        login.findViewById(R.id.ll_area_setting).performClick();
        assertEquals(3, picker().getListView().getCount());
        picker().dismiss();
        // After 5 s without a pick the extra entry is withdrawn, and the picker shows 2 entries
        // again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        login.findViewById(R.id.ll_area_setting).performClick();
        assertEquals(2, picker().getListView().getCount());

        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.tv_name).performClick();
        }
        login.findViewById(R.id.ll_area_setting).performClick();
        // Picking the extra entry (index 2) within the 5 s keeps the test host and the "Test"
        // label after the time runs out.
        pick(2);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MyApplication.httpHost[2], SharedPrefUtils.getString("HTTP_HOST"));
        assertEquals("Test", login.<TextView>findViewById(R.id.tv_area).getText().toString());
    }

    @Test
    public void linksAndRegisterResetOpenTheirScreens() {
        open().findViewById(R.id.tv_user_agreement).performClick();
        Intent web = started(login);
        assertEquals(UrlToWebActivity.class.getName(), web.getComponent().getClassName());
        // Only the page's file name is checked, so the host part of the URL may differ.
        assertTrue(web.getStringExtra("url").endsWith("7549158e21464bd9ae3f976bcfe12957.html"));
        login.findViewById(R.id.tv_privacy_policy).performClick();
        assertTrue(started(login).getStringExtra("url").endsWith("f4685a1216344123b51e2955ebd0c0c7.html"));
        login.findViewById(R.id.tv_register).performClick();
        Intent reg = started(login);
        assertEquals(RegisterNewActivity.class.getName(), reg.getComponent().getClassName());
        // Register and reset open the same screen, told apart by the type extra "REG" or "UPD".
        assertEquals("REG", reg.getStringExtra("type"));
        login.findViewById(R.id.tv_resetPwd).performClick();
        assertEquals("UPD", started(login).getStringExtra("type"));
    }
}
