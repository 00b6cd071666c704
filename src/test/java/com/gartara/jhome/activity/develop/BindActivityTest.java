/*
 * Drives BindActivity under Robolectric against the simulated SimWorld and checks how adding one
 * device can end. The cases are an immediate bind with authentication, a Wi-Fi bind completed by
 * an MQTT token, a wrong token, no device found, refusal by another account, and a device that
 * leaves range after it was found. Before each test, setUp resets shared state, signs in, grants
 * fine location and puts one lamp in range. Each test changes that lamp before calling start or
 * build. Simulated time moves only when the main looper is idled, so idle and later decide when
 * scans and timeouts run.
 */
package com.gartara.jhome.activity.develop;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.model.NetConfigParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    private SimDevice lamp;

    @Before
    public void setUp() {
        reset();
        signIn();
        // Granted before any activity is built, so the bind screen finds the permission already
        // held instead of requesting it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Product key 1234 and id d1 are the ones build puts into NetConfigParams, so this is the
        // device the screen looks for.
        lamp = SimWorld.addDeviceInRange("1234", "d1", "AA:BB:CC:DD:EE:01");
    }

    /** Net set 2 (listen on MQTT), on platform "xj". */
    private static ActivityController<BindActivity> build(int netType, String ssid, boolean security) {
        NetConfigParams p = new NetConfigParams("d1", "1234", "xj", 2, netType, ssid, "pw", security);
        return Robolectric.buildActivity(BindActivity.class, intentOf(a -> BindActivity.actionStart(a, p)));
    }

    private static BindActivity start(int netType, String ssid, boolean security) {
        // setup() runs the activity through create, start, resume and visible, so the bind flow
        // has already begun when the activity is returned.
        return build(netType, ssid, security).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void opened(Activity a, Class<?> screen) {
        assertEquals(screen.getName(), started(a).getComponent().getClassName());
    }

    private static void later(int seconds) {
        // Moves the main looper clock forward and runs every task and delayed message due within
        // that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tokenArrives(String token) {
        // Publishes a wifi_token_verify message for product 1234 and device d1 on the iot_data
        // topic; idle then lets the screen handle it.
        XJMqttManager.getInstance().publish("iot_data", "d1", "{\"method\":\"wifi_token_verify\",\"params\":"
                + "{\"productKey\":\"1234\",\"deviceId\":\"d1\",\"token\":\"" + token + "\"}}");
        idle();
    }

    @Test
    public void bleDeviceWithAuthIsBoundAtOnce() {
        // The lamp requires the authentication step, and start's last argument asks for it.
        lamp.needAuth = true;
        BindActivity a = start(2, "", true);
        assertEquals("Device added", toast());
        opened(a, MainActivity.class);
        assertEquals(ACCOUNT, SimWorld.boundTo("d1"));
        TextView done = a.findViewById(R.id.tv_bind_success);
        // On success the bind row is marked selected and its text turns black.
        assertTrue(done.isSelected());
        assertEquals(a.getColor(R.color.text_color_black), done.getCurrentTextColor());
    }

    @Test
    public void wifiDeviceIsBoundWhenItsTokenComesBackOverMqtt() {
        BindActivity a = start(1, "home", false);
        // With an SSID the simulated lamp receives the Wi-Fi settings and answers with its token
        // by itself, so one idle completes the bind without tokenArrives.
        idle();
        assertEquals("home", lamp.wifiSsid);
        assertEquals(ACCOUNT, SimWorld.boundTo("d1"));
        opened(a, MainActivity.class);
    }

    @Test
    public void otherTokensAreIgnored() {
        start(1, "", false); // no SSID: the device never answers by itself
        // A token SimWorld never issued must leave d1 unbound, while the token it recorded for d1
        // binds it.
        tokenArrives("not-mine");
        assertNull(SimWorld.boundTo("d1"));
        tokenArrives(SimWorld.issuedTokens.get("d1"));
        assertEquals(ACCOUNT, SimWorld.boundTo("d1"));
    }

    @Test
    public void noDeviceInRangeIsNotFound() {
        SimWorld.setInRange(lamp, false);
        BindActivity a = start(2, "", false);
        // Ten seconds of simulated time pass before the status row is read.
        later(10);
        assertEquals("No device found", text(a, R.id.tv_connect_success));
    }

    @Test
    public void deviceOfAnotherAccountFailsAuth() {
        lamp.needAuth = true;
        // The lamp already belongs to bob, so authentication fails and the binding stays with bob.
        SimWorld.bind("bob@example.com", lamp);
        BindActivity a = start(2, "", true);
        assertEquals("Authentication failed", text(a, R.id.tv_auth_success));
        assertEquals("bob@example.com", SimWorld.boundTo("d1"));
    }

    @Test
    public void bindRefusedShowsFailureDialogWhoseOtherButtonExplains() {
        SimWorld.bind("bob@example.com", lamp);
        BindActivity a = start(2, "", false);
        assertEquals("Failed to add the device", text(a, R.id.tv_bind_success));
        // The non-confirming answer to the failure dialog opens AddFailActivity and finishes the
        // bind screen.
        answer(false);
        opened(a, AddFailActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void foundDeviceLostBeforeConnectIsNotNotFoundAndTimesOutAfter60s() {
        ActivityController<BindActivity> c = build(2, "", false);
        // Once onCreate has queued the scan, the device leaves range: after the scan finds it, before the connect.
        c.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                // Posting puts this behind the work onCreate has already queued. Running it
                // directly in the observer would take the lamp out of range before the scan could
                // find it.
                new Handler(Looper.getMainLooper()).post(() -> SimWorld.setInRange(lamp, false));
            }
        });
        BindActivity a = c.setup().get();
        assertEquals("Connected", text(a, R.id.tv_connect_success));
        // At 55 s no dialog is up yet. The next 5 s reach the 60 s mark, and confirming that
        // dialog finishes the screen without starting another.
        later(55);
        assertNull(dialog());
        later(5);
        answer(true);
        assertTrue(a.isFinishing());
        assertNull(started(a));
    }
}
