/*
 * Drives the firmware upgrade end to end under Robolectric. A local HTTP server serves the image,
 * and a simulated BLE lamp is bound to the signed-in account. The device's root web page is opened
 * and connected, and the upgrade screen is launched from it. The helpers build this chain in
 * order: showPage, then openPage (connect, then wait for OTA info), then openUpgradeScreen. Each
 * test then checks the screen's texts and buttons and the lamp's resulting MCU version. The fields
 * hold per-test state that is rebuilt before every test.
 */
package com.gartara.jhome.activity.device;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.ble.action.WebDelegate;
import com.gartara.jhome.activity.develop.OtaActivity;
import com.gartara.jhome.data.OTAModel;
import com.gartara.jhome.utils.user.AppManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Firmware upgrade of a BLE device from its root device page; the image is served over HTTP from this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebActivityTest.RecordingWebView.class)
public class OtaActivityTest {
    /**
     * Holds the page's index.html; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started fresh for every test and stopped in tearDown.
     */
    HttpServer server;
    /**
     * Base address carrying the port the OS actually chose; tests append a path such as /fw.bin.
     */
    String url;
    SimDevice lamp;
    /**
     * Root device page from showPage; openUpgradeScreen launches the upgrade screen from it.
     */
    DeviceWebActivity page;
    /**
     * Upgrade screen under test, set by each test directly or through openOffer.
     */
    OtaActivity ota;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, so repeated runs don't collide; a backlog of 0 asks
        // for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /fw.bin has a handler: it declares a 20000-byte length and writes exactly 20000
        // zero bytes, so the transfer completes. Any other path, such as /missing.bin, gets the
        // server's built-in 404.
        server.createContext("/fw.bin", ex -> {
            ex.sendResponseHeaders(200, 20000);
            ex.getResponseBody().write(new byte[20000]);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Shared simulated state is reset, and the activity stack and recorded scripts are
        // emptied, before signing in. This keeps anything from an earlier test out of this page
        // and its assertions.
        reset();
        AppManager.activityStack.clear();
        DeviceWebActivityTest.RecordingWebView.scripts.clear();
        signIn();
        // The lamp's product key, name and MAC match the Device built in showPage and the offers
        // the tests add. This way the page, the bind and the offer all refer to the same simulated
        // unit.
        lamp = SimWorld.addDeviceInRange("1234", "d1", "AA:BB:CC:00:00:01");
        SimWorld.bind(ACCOUNT, lamp);
        // Location permissions are granted up front so the page's BLE connect is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Polls done up to 600 times. Each round advances the main looper by 100 ms of simulated time
     * and sleeps 5 ms of real time so the HTTP server's threads can progress. That caps the wait
     * at 60 simulated seconds, and the final assertTrue turns a timeout into a test failure
     * instead of a hang.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the device's root page as the host does and connects over BLE (which binds and checks the firmware). */
    void openPage() throws Exception {
        showPage();
        // The connect finishes asynchronously, so the OTA info is polled for. It arrives even
        // without an offer, which withoutOfferNothingCanBeStarted relies on.
        app().deviceBleConnect("{\"callbackId\":\"c1\"}");
        until(() -> page.webDataSource.otaInfo() != null);
    }

    /** The page's script bridge, as the H5 page calls it. */
    DeviceWebActivity.XJWebViewClient app() {
        // Fetches the object registered under the name app on the shadow WebView; the cast fails
        // if another type was registered.
        return (DeviceWebActivity.XJWebViewClient) shadowOf((android.webkit.WebView) page.webView.getView()).getJavascriptInterface("app");
    }

    /** The upgrade screen as the page's settings open it. */
    OtaActivity openUpgradeScreen() {
        // intentOf captures the intent that OtaActivity.start fires from the page, so the screen
        // gets the same extras as a real launch.
        return Robolectric.buildActivity(OtaActivity.class, intentOf(a -> OtaActivity.start(page, null, null))).setup().get();
    }

    /** The device's root page as the host opens it, not yet connected (so no OTA info yet). */
    void showPage() throws Exception {
        // TemporaryFolder refuses to create a folder that already exists, so showPage can run only
        // once per test.
        File dir = tmp.newFolder("lamp");
        Files.write(new File(dir, "index.html").toPath(), "<html></html>".getBytes());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceWebActivity.start(host, new Device(1, "d1", "SNd1", "", "1234", "Lamp", "", lamp.mac, 2, 1, "xj", false, "", "1234", null),
                dir.getPath(), true);
        // started(host) takes the intent DeviceWebActivity.start issued from the host, so the page
        // is built as the host launched it.
        page = Robolectric.buildActivity(DeviceWebActivity.class, started(host)).setup().get();
    }

    /** The page offers firmware 2.0.0 (MCU) from the file at path; the upgrade screen is opened from its settings. */
    void openOffer(String path, int remindType) throws Exception {
        // The offer must exist before openPage, because the connect is what fetches it. remindType
        // passes through to the page's reportOTAInfo call, as the forced test shows with 2.
        SimWorld.addFirmwareOffer("1234", 2, "2.0.0", url + path, remindType, "Faster");
        openPage();
        ota = openUpgradeScreen();
    }

    void back() {
        // Both down and up are sent, as a real key press does; idle then runs whatever the press
        // posted, such as a dialog or a finish.
        ota.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ota.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    String text(int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) ota.findViewById(id)).getText().toString();
    }

    void upgradeFails(String reason) throws Exception {
        // Waits for the failure title, then checks the reason text and the retry label on the
        // still-visible button. Finally it checks that the lamp kept version 1.0.0, showing
        // nothing was flashed.
        ota.findViewById(R.id.btn_Start_ota).performClick();
        until(() -> text(R.id.tv_tip_title).equals(ota.getString(R.string.failed_to_upgrade_firmware)));
        assertEquals(ota.getString(R.string.failed_upgrade_reason_format, reason), text(R.id.tv_tip1));
        assertEquals(ota.getString(R.string.re_upgrade), text(R.id.btn_Start_ota));
        assertEquals(View.VISIBLE, ota.findViewById(R.id.btn_Start_ota).getVisibility());
        assertEquals("1.0.0", lamp.mcuVersion);
    }

    @Test
    public void forcedOfferIsUpgradedEndToEnd() throws Exception {
        SimWorld.addFirmwareOffer("1234", 2, "2.0.0", url + "/fw.bin", 2, "Faster");
        openPage();
        // sent returns the recorded script that contains the new version; it must be the
        // reportOTAInfo call and start with the forced remindType 2.
        assertTrue(DeviceWebActivityTest.sent("\"availableVersion\":\"2.0.0\"").startsWith("javascript:window.xj.reportOTAInfo({\"remindType\":2,"));
        // Accepting the prompt makes the page launch the upgrade screen, which is then built from
        // the intent the page started.
        answer(true);
        ota = Robolectric.buildActivity(OtaActivity.class, started(page)).setup().get();
        assertEquals("1.0.0 2.0.0 Faster", text(R.id.tv_current_version) + " " + text(R.id.tv_new_version) + " " + text(R.id.tv_new_desc));

        ota.findViewById(R.id.btn_Start_ota).performClick();
        // Progress is polled mid-transfer so an intermediate value of 60 is proven to appear
        // before completion.
        until(() -> OTAModel.getInstance().progress.getValue() != null && text(R.id.tv_progress).equals("60"));
        until(() -> text(R.id.tv_tip_title).equals(ota.getString(R.string.successfully_upgraded)));
        assertEquals("2.0.0", lamp.mcuVersion);
        // Only one OTA task exists in this test, so the first value is the one just run.
        assertTrue(SimWorld.otaTasks.values().iterator().next().success);
        assertEquals("100 2.0.0", text(R.id.tv_progress) + " " + text(R.id.tv_current_version));
        assertTrue(ota.findViewById(R.id.circle_view).getContentDescription().toString().startsWith("100%"));
        assertEquals(ota.getString(R.string.got_it), text(R.id.btn_Start_ota));
        // After success, the button is a dismissal that finishes the screen.
        ota.findViewById(R.id.btn_Start_ota).performClick();
        assertTrue(ota.isFinishing());
    }

    @Test
    public void offerIsReadFromTheRootPageAfterASubPageClosed() throws Exception {
        SimWorld.addFirmwareOffer("1234", 2, "2.0.0", url + "/fw.bin", 1, "Faster");
        openPage();
        // A sub-page is opened and its activity driven through destroy; the upgrade screen opened
        // afterwards must still read the offer from the root page.
        app().navigationTo("[\"timer.html\",{}]");
        Robolectric.buildActivity(DeviceWebActivity.class, started(page)).setup().pause().stop().destroy();
        ota = openUpgradeScreen();
        assertEquals("2.0.0", text(R.id.tv_new_version));
        assertTrue(ota.findViewById(R.id.btn_Start_ota).isEnabled());
    }

    @Test
    public void failedDownloadFailsTheDevicesVerification() throws Exception {
        // No handler serves this path, so the download gets a 404, and the failure is expected to
        // be reported as the device's verification failure.
        openOffer("/missing.bin", 1);
        upgradeFails(ota.getString(R.string.ota_file_verification_failed));
    }

    @Test
    public void deviceRefusesWithItsReasonThenUpgradesAgain() throws Exception {
        // Refusal code 8 is expected to surface as the busy reason.
        lamp.otaRefuseCode = 8;
        openOffer("/fw.bin", 1);
        assertEquals(View.VISIBLE, ota.findViewById(R.id.btn_Start_ota).getVisibility());
        upgradeFails(ota.getString(R.string.ota_device_is_busy));
    }

    @Test
    public void upgradeEndingInErrorShowsFailureAndOffersRetry() throws Exception {
        openOffer("/fw.bin", 1);
        WebDelegate real = page.webDelegate;
        // Every WebDelegate call except deviceOta goes to the real delegate. deviceOta instead
        // reports an error at once through its first argument's callback, with an empty map and an
        // exception.
        page.webDelegate = (WebDelegate) Proxy.newProxyInstance(WebDelegate.class.getClassLoader(), new Class<?>[]{WebDelegate.class},
                (p, m, args) -> {
                    if (!m.getName().equals("deviceOta")) return m.invoke(real, args);
                    ((XJJSCallbackInterface) args[0]).onFinishedWithError(new HashMap(), new Exception("lost"));
                    return null;
                });
        upgradeFails(ota.getString(R.string.ota_device_error));
    }

    @Test
    public void backDuringTheUpgradeAsksThenStopsIt() throws Exception {
        openOffer("/fw.bin", 1);
        ota.findViewById(R.id.btn_Start_ota).performClick();
        // Waits until progress passes 60 so the back press lands while the upgrade is under way.
        until(() -> Integer.parseInt(text(R.id.tv_progress)) > 60);
        back();
        // At this point back only asks for confirmation; confirming it finishes the screen.
        assertFalse(ota.isFinishing());
        answer(true);
        assertTrue(ota.isFinishing());
        // Thirty simulated seconds let any remaining steps run; the version staying 1.0.0 shows
        // the upgrade was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("1.0.0", lamp.mcuVersion);
    }

    @Test
    public void withoutOfferNothingCanBeStarted() throws Exception {
        openPage();
        ota = openUpgradeScreen();
        // No offer was added, so the OTA info carries no new version: start stays disabled, the
        // details stay hidden and back finishes at once with no dialog.
        assertFalse(ota.findViewById(R.id.btn_Start_ota).isEnabled());
        assertEquals(View.GONE, ota.findViewById(R.id.ll_update_detail).getVisibility());
        assertEquals("1.0.0", text(R.id.tv_current_version));
        back();
        assertTrue(ota.isFinishing());
    }

    @Test
    public void openedBeforeTheOtaInfoArrivesNothingCanBeStarted() throws Exception {
        showPage();
        assertNull(page.webDataSource.otaInfo());
        // The controller is closed when the block ends.
        try (ActivityController<OtaActivity> c = Robolectric.buildActivity(OtaActivity.class, intentOf(a -> OtaActivity.start(page, null, null)))) {
            ota = c.setup().get();
            assertFalse(ota.findViewById(R.id.btn_Start_ota).isEnabled());
            assertEquals(View.GONE, ota.findViewById(R.id.tv_progress1).getVisibility());
        }
    }
}
