/*
 * Checks the login screen against a simulated backend. signIn fills account and password, ticks
 * the checkbox, taps login and idles so the response arrives; the tests then check the toast or
 * the started intent. The second test covers the area picker, which stores the chosen host, and
 * the links from the privacy text and the register and reset rows.
 */
package com.gartara.jhome.activity.user;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.user.develop.RegisterNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        reset();
        // The only account; the tests sign in against it with various passwords.
        SimWorld.addAccount("13800138000", "secret1");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String password) {
        login.<EditText>findViewById(R.id.et_account).setText("13800138000");
        login.<EditText>findViewById(R.id.et_password).setText(password);
        // The checkbox is ticked every time, so only the password decides the outcome.
        login.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    @Test
    public void signsInWithItsOwnRules() {
        // Five characters break the six-character minimum; secret2 is long enough but does not
        // match.
        signIn("12345");
        assertEquals("The password must have at least 6 characters", toast());
        signIn("secret2");
        assertEquals("Wrong password", toast());
        signIn("secret1");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void areaRowLinksRegisterAndReset() {
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_area_setting).getVisibility());
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.tv_name).performClick();
        }
        login.findViewById(R.id.ll_area_setting).performClick();
        // The picker has four entries; picking index 3 stores MyApplication.httpHost[3] as the
        // HTTP_HOST preference.
        assertEquals(4, picker().getListView().getCount());
        pick(3);
        assertEquals(MyApplication.httpHost[3], SharedPrefUtils.getString("HTTP_HOST"));

        TextView privacy = login.findViewById(R.id.tv_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[1].onClick(privacy);
        assertTrue(started(login).getStringExtra("url").endsWith("6c5d62eebc60405484475f8eca0c002f.html"));
        login.findViewById(R.id.tv_register).performClick();
        // Register and reset each pass a type extra, REG and UPD, and the reset row opens
        // RegisterNewActivity.
        assertEquals("REG", started(login).getStringExtra("type"));
        login.findViewById(R.id.tv_resetPwd).performClick();
        Intent reset = started(login);
        assertEquals(RegisterNewActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("UPD", reset.getStringExtra("type"));
    }
}
