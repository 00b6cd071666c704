/*
 * Runs DeviceBindActivity with fixed Wi-Fi details for product 5678 and checks three outcomes: a
 * device in range is provisioned and bound, no device fails after the timeout, and destroying the
 * screen suppresses that failure. setUp resets state and signs in before each test. start builds
 * and fully sets up the activity, so provisioning is already under way when start returns.
 */
package com.gartara.jhome.activity.develop;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cc.xiaojiang.lib.netconfig.WifiConfigInfo;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.ble.NoBleDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Wi-Fi provisioning and bind, and the two help screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest {

    @Before
    public void setUp() {
        reset();
        signIn();
    }

    private static ActivityController<DeviceBindActivity> start() {
        WifiConfigInfo info = new WifiConfigInfo("5678", "home", "pw");
        // setup() carries the activity through resume before the controller is returned, so each
        // test only reads results or moves time forward.
        return Robolectric.buildActivity(DeviceBindActivity.class, intentOf(a -> DeviceBindActivity.actionStart(a, info))).setup();
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceInRangeIsProvisionedAndBound() {
        // Product key 5678 matches the WifiConfigInfo used by start. netType 1 is set before the
        // screen exists, so the device already has it when provisioning starts.
        SimWorld.addDeviceInRange("5678", "w1", "AA:BB:CC:DD:EE:02").netType = 1;
        DeviceBindActivity a = start().get();
        assertEquals("Device added", toast());
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals("home", SimWorld.device("w1").wifiSsid);
        assertEquals(ACCOUNT, SimWorld.boundTo("w1"));
    }

    @Test
    public void noDeviceInRangeFailsAfterTheTimeout() {
        DeviceBindActivity a = start().get();
        // 61 seconds of simulated time lets the screen's timeout fire. Confirming the resulting
        // dialog finishes the screen.
        later(61);
        assertEquals("Connection failed", text(a, R.id.tv_provision_success));
        answer(true);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingTheScreenStopsProvisioning() {
        // The screen is destroyed right after setup and the same 61 s then pass. The test expects
        // destroy to cancel the pending timeout, so no dialog may appear.
        start().destroy();
        later(61);
        assertNull(dialog());
    }

    @Test
    public void addFailScreenShowsTheReasons() {
        Activity a = Robolectric.buildActivity(AddFailActivity.class, intentOf(AddFailActivity::actionStart)).setup().get();
        assertEquals("Why adding failed", text(a, R.id.tv_title));
    }

    @Test
    public void noBleDeviceScreenShowsTheHelp() {
        Activity a = Robolectric.buildActivity(NoBleDeviceActivity.class, intentOf(NoBleDeviceActivity::actionStart)).setup().get();
        assertEquals("Device not found?", text(a, R.id.tv_title));
        assertEquals("1. Is the device powered on?", text(a, R.id.tv_title1));
        assertEquals("Reset the device so that it enters pairing mode, then try again.", text(a, R.id.tv_make2));
    }
}
