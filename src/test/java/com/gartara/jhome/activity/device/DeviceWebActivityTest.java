/*
 * Opens DeviceWebActivity from a template folder written into a temporary directory and reads the
 * scripts the activity sends back to the WebView. RecordingWebView keeps every evaluated script.
 * sent polls that list while idling the looper until a script containing a given fragment appears,
 * and reply takes the data out of such a doCallback script. setUp clears the static state pages
 * share (scripts, the activity stack, isNext, isReady), binds one lamp and writes app.json, a
 * language file and two pages. open builds each page, runs onPageFinished by hand and records the
 * controller so closePages can destroy whatever a test left open.
 */
package com.gartara.jhome.activity.device;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

import com.alibaba.fastjson.JSONObject;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.ble.BleSettingActivity;
import com.gartara.jhome.activity.ble.H5ControlManager.ControlPresenter;
import com.gartara.jhome.activity.develop.OtaActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.utils.user.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The device page opened from a template folder, and its JavaScript bridge called as the page would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebActivityTest.RecordingWebView.class)
public class DeviceWebActivityTest {
    /** Keeps every script the page is sent (Robolectric keeps only the last). */
    @Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because each WebView has its own shadow while the tests read the scripts of all
         * pages together; setUp clears it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps Robolectric's own record of the last script working.
            super.evaluateJavascript(script, callback);
        }

        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            // Replaces the platform's static call and only records the value passed.
            debugging = enabled;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File dir;
    SimDevice lamp;
    org.robolectric.android.controller.ActivityController<DeviceWebActivity> controller;
    final List<org.robolectric.android.controller.ActivityController<DeviceWebActivity>> pages = new ArrayList<>();
    DeviceWebActivity page;
    DeviceWebActivity.XJWebViewClient app;

    @Before
    public void setUp() throws Exception {
        reset();
        RecordingWebView.scripts.clear();
        // These statics keep their values between pages and tests, so each is reset before any
        // page opens.
        AppManager.activityStack.clear();
        DeviceWebActivity.isNext = false;
        ControlPresenter.isReady = false;
        signIn();
        lamp = SimWorld.addDeviceInRange("1234", "d1", "AA:BB:CC:00:00:01");
        // Attribute 10 starts at 0; in the lamp's attrs it appears under the hex key 0a.
        lamp.setAttr(10, 0);
        SimWorld.bind(ACCOUNT, lamp);
        // Both location permissions are granted so the privacy check can answer at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        dir = tmp.newFolder("lamp");
        // app.json names main.html as the root page and gives both pages titles, light and dark
        // bar styles and a default language file. q turns its single quotes into JSON's double
        // quotes.
        write("app.json", "{'rootPage':'main.html','page':{'main.html':{'title':'Lamp'},'timer.html':{'title':'Timer'}},"
                + "'defaultPageStyle':{'light':{'navigationBarTint':'#112233','statusBarStyle':'dark'},"
                + "'dark':{'navigationBarTint':'#445566','statusBarStyle':'light'}},'language':{'defaultLang':'en.json'}}");
        write("static/language/en-US.json", "{'power':'Power'}");
        write("main.html", "<html></html>");
        write("timer.html", "<html></html>");
    }

    @After
    public void closePages() {
        // Destroyed newest first, so child pages close before the page that opened them. Pages a
        // test has already destroyed are skipped.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (!pages.get(i).get().isDestroyed()) {
                pages.get(i).pause().stop().destroy();
            }
        }
        idle(); // delivers the values the pages posted, so the shared LiveData have none pending
    }

    void write(String name, String text) throws Exception {
        File f = new File(dir, name);
        // Creates subfolders such as static/language before writing.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), q(text).getBytes());
    }

    static String q(String json) {
        // Lets the tests write JSON inside Java strings with single quotes.
        return json.replace('\'', '"');
    }

    Device device(int netType) {
        lamp.netType = netType;
        // The Device has id d1, serial SNd1, product key 1234 and the lamp's MAC. netType is
        // written to the lamp as well so the two agree.
        return new Device(1, "d1", "SNd1", "", "1234", "Lamp", "", lamp.mac, netType, 1, "xj", false, "", "1234", null);
    }

    /** Starts the page as the host does (DeviceWebActivity.start) and lets it finish loading. */
    DeviceWebActivity open(Intent intent) {
        controller = Robolectric.buildActivity(DeviceWebActivity.class, intent).setup();
        pages.add(controller);
        page = controller.get();
        // Robolectric never loads pages itself. The bridge registered as app is fetched from the
        // WebView, onPageFinished is called by hand with the URL the activity loaded, and 400 ms
        // of looper time then runs the delayed work that follows.
        android.webkit.WebView web = (android.webkit.WebView) page.webView.getView();
        app = (DeviceWebActivity.XJWebViewClient) shadowOf(web).getJavascriptInterface("app");
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return page;
    }

    DeviceWebActivity openRoot(int netType) {
        // A bare Activity serves as host, so start's intent can be captured and opened with open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceWebActivity.start(host, device(netType), dir.getPath(), true);
        return open(started(host));
    }

    /** The latest script sent that holds part, waiting up to 3 s for one. */
    static String sent(String part) {
        // 300 rounds, each with a 10 ms sleep, give the 3 s. The list is copied each round because
        // a script may be added while it is scanned, and it is searched newest first so the latest
        // match is returned.
        for (int i = 0; i < 300; i++) {
            idle();
            List<String> scripts = new ArrayList<>(RecordingWebView.scripts);
            for (int j = scripts.size() - 1; j >= 0; j--) {
                if (scripts.get(j).contains(part)) {
                    return scripts.get(j);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        throw new AssertionError("no script with " + part + " in " + RecordingWebView.scripts);
    }

    /** The data of the doCallback answer to the request with this callbackId. */
    static JSONObject reply(String callbackId) {
        String s = sent("\"callbackId\":\"" + callbackId + "\"");
        // A doCallback script looks like name(json): the JSON lies between the first '(' and the
        // final ')', and its data field is returned.
        return JSONObject.parseObject(s.substring(s.indexOf('(') + 1, s.length() - 1)).getJSONObject("data");
    }

    @Test
    public void opensRootPageFromTemplateFolder() {
        openRoot(2);
        // The URL joins the folder with rootPage from app.json. The title comes from the page
        // entry, and its colour is the light style's #112233 read back with full alpha as
        // 0xFF112233.
        assertEquals("file:///" + dir.getPath() + "/main.html", shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        assertEquals("Lamp", page.tvTitle.getText().toString());
        assertEquals(0xFF112233, page.tvTitle.getCurrentTextColor());
        assertTrue(sent("window.xj.file.baseUrl=").contains("XJTemplates/userFile/1234"));
        assertTrue(sent("window.xj.initDevice(").contains("\"deviceId\":\"d1\""));
        assertTrue(sent("window.xj.stringsInit(").contains("{\"power\":\"Power\"}"));
        // sent fails the test if a script never appears, so these lines require that onLoad,
        // onShow, bleState and onReady all reach the page.
        sent("window.xj.page.onLoad({})");
        sent("window.xj.page.onShow()");
        sent("window.xj.bleState=4");
        sent("window.xj.page.onReady()");
        // The activity's static web data must be the very object published through DeviceModel.
        assertSame(DeviceWebActivity.deviceWebData, DeviceModel.getInstance().deviceWebData.getValue());
        // Pause and stop send onHide; destroy sends onUnload.
        controller.pause().stop();
        sent("window.xj.page.onHide()");
        controller.destroy();
        sent("window.xj.page.onUnload()");
    }

    @Test
    public void withoutAppJsonTheDefaultPageSettingIsUsed() {
        // With no app.json the page falls back to index.html in the folder.
        new File(dir, "app.json").delete();
        openRoot(2);
        assertEquals("file:///" + dir.getPath() + "/index.html", shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void bleConnectThenSetGetAndSnapshot() {
        openRoot(2);
        app.deviceBleConnect(q("{'callbackId':'c1'}"));
        assertEquals(0, (int) reply("c1").getInteger("errorCode"));
        sent("window.xj.bleConnectState=4");

        RecordingWebView.scripts.clear();
        // typeId 1, attrId 10 and value 1 set the lamp's attribute under hex key 0a, since 10 =
        // 0x0a, and the change reaches the page under that key.
        app.deviceDataSet(q("{'callbackId':'c2','typeId':'1','attrId':'10','value':'1'}"));
        assertTrue(reply("c2").getBoolean("ok"));
        assertEquals(1, lamp.attrs.get("0a"));
        sent("window.xj.onDeviceDataChange({\"0a\":1})");

        app.deviceDataGet(q("{'callbackId':'c3','attrIds':['10'],'keys':['power']}"));
        JSONObject value = reply("c3").getJSONArray("values").getJSONObject(0);
        // Each entry in values carries the value, the hex attr id and the key that was asked for.
        assertEquals(q("1 0a power"), value.getString("value") + " " + value.getString("attrId") + " " + value.getString("key"));

        app.deviceDataGetSnapshot(q("{'callbackId':'c4'}"));
        assertEquals(1, (int) reply("c4").getJSONObject("data").getInteger("0a"));
    }

    @Test
    public void bleErrors() {
        openRoot(2);
        // This set has no attrId and is answered with errorCode 4.
        app.deviceDataSet(q("{'callbackId':'e1','typeId':'1','value':'1'}"));
        assertEquals(4, (int) reply("e1").getInteger("errorCode"));

        SimWorld.setInRange(lamp, false);
        app.deviceBleConnect(q("{'callbackId':'e2'}"));
        // 16 s of looper time pass before the answer for the out-of-range lamp is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(9, (int) reply("e2").getInteger("errorCode"));

        // With Bluetooth off, the connect is answered with errorCode 4 and the page is sent
        // bleState=3.
        SimWorld.setBluetoothOn(false);
        app.deviceBleConnect(q("{'callbackId':'e3'}"));
        assertEquals(4, (int) reply("e3").getInteger("errorCode"));
        sent("window.xj.bleState=3");
    }

    @Test
    public void mqttSetIsAckedAndTheNewStateReachesThePage() {
        // The lamp is online and opened with netType 1. The loading dialog opened by showToast
        // must close once the set is acknowledged.
        lamp.online = true;
        openRoot(1);
        app.showToast(q("{'type':'loading','title':'Wait'}"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // Cleared so sent finds only scripts produced by this set.
        RecordingWebView.scripts.clear();
        app.deviceDataSet(q("{'callbackId':'m1','key':'power','value':'1'}"));
        sent("\"isSucceed\":true");
        assertEquals("1", lamp.attrs.get("power"));
        assertTrue(sent("window.xj.onDeviceDataChange(").contains("\"power\":\"1\""));
        idle();
        assertFalse(waiting.isShowing());

        RecordingWebView.scripts.clear();
        // Taking the lamp offline pushes onDeviceInfoChange with onlineStatus 0 without any
        // request from the page.
        SimWorld.setOnline(lamp, false);
        assertTrue(sent("window.xj.onDeviceInfoChange(").contains("\"onlineStatus\":0"));
    }

    @Test
    public void aNewRootPageGetsNoStateLeftFromAnotherDevicesPage() {
        lamp.online = true;
        openRoot(1);
        app.deviceDataSet(q("{'callbackId':'m1','key':'power','value':'1'}"));
        sent("window.xj.onDeviceDataChange(");
        // The first page is closed and its posts delivered before the second opens, so anything
        // still held for d1 would show up in the new page's scripts.
        controller.pause().stop().destroy();
        idle();

        SimWorld.bind(ACCOUNT, SimWorld.addDeviceInRange("1234", "d2", "AA:BB:CC:00:00:02"));
        RecordingWebView.scripts.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceWebActivity.start(host, new Device(2, "d2", "SNd2", "", "1234", "Fan", "", "AA:BB:CC:00:00:02", 1, 1, "xj",
                false, "", "1234", null), dir.getPath(), true);
        open(started(host));
        assertTrue(sent("window.xj.initDevice(").contains("\"deviceId\":\"d2\""));
        // No script sent since the clear may mention d1.
        for (String script : RecordingWebView.scripts) {
            assertFalse(script, script.contains("\"deviceId\":\"d1\""));
        }
    }

    @Test
    public void privacyPageAnswersAtOnceWhenGrantedElseAsksForLocation() {
        openRoot(2);
        // Location was granted in setUp, so this answer comes at once.
        app.openPrivacyPageIfNeed(q("{'callbackId':'p1'}"));
        assertTrue(reply("p1").getBoolean("ok"));

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both permissions denied, the page requests them, and the denied result comes back
        // as ok false.
        app.openPrivacyPageIfNeed(q("{'callbackId':'p2'}"));
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                ask.requestedPermissions);
        // Calls the result handler directly because Robolectric shows no permission dialog.
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(reply("p2").getBoolean("ok"));
    }

    /** Android withdraws what revokeSelfPermissionsOnKill names when the process ends; here it does so at once. */
    @Implements(className = "android.app.ContextImpl")
    public static class RevokeOnKill extends ShadowContextImpl {
        @Implementation
        protected void revokeSelfPermissionsOnKill(Collection<String> permissions) {
            // Denies the permissions at once on the shadowed application.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(permissions.toArray(new String[0]));
        }
    }

    @Test
    @Config(shadows = RevokeOnKill.class)
    public void revokingPrivacyWithdrawsLocation() {
        openRoot(2);
        // Both location permissions read as denied only if this call names both of them.
        app.revokePrivacyAuthorization();
        assertEquals(PackageManager.PERMISSION_DENIED, page.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertEquals(PackageManager.PERMISSION_DENIED, page.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void configIsKeptPerProduct() {
        openRoot(2);
        // set writes mode, merge adds b and c, and delete removes c, so getting mode, b and c
        // returns only mode and b. Each reply is awaited so the steps apply in order.
        app.configSet(q("{'callbackId':'k1','key':'mode','value':{'a':1}}"));
        reply("k1");
        app.configMerge(q("{'callbackId':'k2','data':{'b':2,'c':'x'}}"));
        reply("k2");
        app.configDelete(q("{'callbackId':'k3','key':['c']}"));
        reply("k3");
        app.configGet(q("{'callbackId':'k4','keys':['mode','b','c']}"));
        assertEquals(q("{'mode':{'a':1},'b':2}"), reply("k4").getJSONObject("config").toJSONString());
    }

    @Test
    public void filesLiveInTheUserFileFolder() {
        openRoot(2);
        // Paths are relative to the user file folder. hello is 5 bytes, so size is 5. Sharing
        // starts a chooser, and reading after delete answers errorCode 1.
        app.fileWrite(q("{'callbackId':'f1','path':'notes/a.txt','data':'hello'}"));
        assertTrue(reply("f1").getBoolean("ok"));
        app.fileGetInfo(q("{'callbackId':'f2','path':'notes/a.txt'}"));
        assertEquals(5, (int) reply("f2").getInteger("size"));
        app.fileRead(q("{'callbackId':'f3','path':'notes/a.txt'}"));
        assertEquals("hello", reply("f3").getString("data"));
        app.fileShare(q("{'callbackId':'f4','path':'notes/a.txt'}"));
        reply("f4");
        assertEquals(Intent.ACTION_CHOOSER, started(page).getAction());
        app.fileDelete(q("{'callbackId':'f5','path':'notes/a.txt'}"));
        reply("f5");
        app.fileRead(q("{'callbackId':'f6','path':'notes/a.txt'}"));
        assertEquals(1, (int) reply("f6").getInteger("errorCode"));
    }

    @Test
    public void alertWithInputToastAndPicker() {
        openRoot(2);
        // The input starts with the given text, and the confirmed reply carries confirm true
        // together with the edited text.
        app.showAlert(q("{'callbackId':'a1','title':'Name','message':'','input':'old','placeholder':'name'}"));
        EditText input = dialog().findViewById(R.id.et_dialog_message_input);
        assertEquals("old", input.getText().toString());
        input.setText("new");
        answer(true);
        assertEquals(q("{'confirm':true,'input':'new'}"), reply("a1").toJSONString());

        // A success toast with a 1000 ms duration is gone after 1100 ms of looper time.
        app.showToast(q("{'type':'success','title':'Saved','duration':1000}"));
        Dialog toast = dialog();
        assertEquals("Saved", ((TextView) toast.findViewById(R.id.tv_toast_message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(toast.isShowing());

        // The selector starts at index 1 (Mid). Setting index 2 and confirming answers value 2.
        app.showPicker(q("{'callbackId':'p1','mode':'selector','range':['Low','Mid','High'],'value':1}"));
        AlertDialog picker = (AlertDialog) dialog();
        NumberPicker numbers = find(picker);
        assertEquals(1, numbers.getValue());
        numbers.setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, (int) reply("p1").getInteger("value"));
    }

    static NumberPicker find(Dialog dialog) {
        List<android.view.View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        // Breadth-first walk of the views: children are appended while the list is walked by
        // index, and the first NumberPicker found is returned.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof NumberPicker) {
                return (NumberPicker) views.get(i);
            }
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    views.add(g.getChildAt(j));
                }
            }
        }
        throw new AssertionError("no NumberPicker");
    }

    @Test
    public void navigationBarAndChildPage() {
        openRoot(2);
        app.setNavigationBarTitle("Kitchen");
        assertEquals("Kitchen", page.tvTitle.getText().toString());
        // The buttons appear in reverse of the JSON order: child 0 is Edit, whose click answers n1
        // with __hold true, and child 1 is setting, which opens BleSettingActivity.
        app.setNavigationBarButton(q("[{'type':'setting','badge':true},{'image':'','title':'Edit','callbackId':'n1'}]"));
        ViewGroup buttons = page.findViewById(R.id.ll_nav_buttons);
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertEquals("{\"callbackId\":\"n1\",\"__hold\":\"true\"}", sent("\"callbackId\":\"n1\"")
                .replace("javascript:window.xj.doCallback(", "").replace(")", ""));
        buttons.getChildAt(1).performClick();
        assertEquals(BleSettingActivity.class.getName(), started(page).getComponent().getClassName());

        // navigationTo takes [page, params]. The child intent has is_root false.
        app.navigationTo(q("['timer.html',{'min':5}]"));
        Intent child = started(page);
        assertFalse(child.getBooleanExtra("is_root", true));
        // Cleared so sent finds the child's onLoad rather than the root's. open makes page the
        // child, whose title Timer comes from app.json.
        RecordingWebView.scripts.clear();
        open(child);
        assertEquals("Timer", page.tvTitle.getText().toString());
        sent("window.xj.page.onLoad({\"params\":{\"min\":5}})");
    }

    static long count(String part) {
        idle();
        // Idles once, then counts the scripts so far that contain part, to prove an answer was
        // sent exactly once.
        return new ArrayList<>(RecordingWebView.scripts).stream().filter(s -> s.contains(part)).count();
    }

    @Test
    public void snapshotIsAnsweredWhenNotConnectedAndOnceWhenItFails() {
        openRoot(2);
        app.deviceDataGetSnapshot(q("{'callbackId':'s1'}"));
        // Before any connect, the snapshot is answered with errorCode 102. After a connect and 1.1
        // s it succeeds. Dropping the lamp right after asking gives 102, and count shows that
        // answer goes out once.
        assertEquals(102, (int) reply("s1").getInteger("errorCode"));
        app.deviceBleConnect(q("{'callbackId':'c1'}"));
        reply("c1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        app.deviceDataGetSnapshot(q("{'callbackId':'s2'}"));
        assertTrue(reply("s2").getBoolean("ok"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        app.deviceDataGetSnapshot(q("{'callbackId':'s3'}"));
        SimWorld.setInRange(lamp, false);
        assertEquals(102, (int) reply("s3").getInteger("errorCode"));
        assertEquals(1, count("\"callbackId\":\"s3\""));
    }

    @Test
    public void aReconnectedDeviceReportsEachChangeOnce() {
        openRoot(2);
        app.deviceBleConnect(q("{'callbackId':'c1'}"));
        reply("c1");
        // The lamp leaves range and returns, and the page reconnects; one set must then produce a
        // single onDeviceDataChange.
        SimWorld.setInRange(lamp, false);
        idle();
        SimWorld.setInRange(lamp, true);
        app.deviceBleConnect(q("{'callbackId':'c2'}"));
        assertEquals(0, (int) reply("c2").getInteger("errorCode"));
        RecordingWebView.scripts.clear();
        app.deviceDataSet(q("{'callbackId':'c3','typeId':'1','attrId':'10','value':'1'}"));
        sent("window.xj.onDeviceDataChange(");
        assertEquals(1, count("window.xj.onDeviceDataChange("));
    }

    @Test
    public void anUpgradeThatCannotStartIsAnswered() {
        openRoot(2);
        SimWorld.setInRange(lamp, false);
        // Out of range, ota is answered with errorCode 9 after 16 s.
        app.ota(q("{'callbackId':'o1'}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(9, (int) reply("o1").getInteger("errorCode"));
        SimWorld.setInRange(lamp, true);
        app.ota(q("{'callbackId':'o2'}")); // connects; the firmware versions are not known yet
        assertEquals(7, (int) reply("o2").getInteger("errorCode"));
    }

    @Test
    public void webContentsDebuggingOnlyInADebuggableBuild() {
        openRoot(2);
        assertFalse(RecordingWebView.debugging);
        // FLAG_DEBUGGABLE is set on the ApplicationInfo the page returns, so the next page opened
        // turns WebView debugging on.
        page.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        openRoot(2);
        assertTrue(RecordingWebView.debugging);
    }

    @Test
    public void forcedUpgradeAskedFromTheBridgeThreadShowsItsDialog() throws Exception {
        openRoot(2);
        // OTA info with first field 2 and a required note goes onto the activity's static web
        // data.
        DeviceWebActivity.deviceWebData.setOtaInfo(new DeviceWebData.H5OtaInfo(2, "1.0", "1.1", "Fixes", "Required"));
        // Called on a separate thread, as WebView bridge calls are. join and then idle let the
        // dialog reach the main thread before it is answered.
        Thread bridge = new Thread(() -> app.showForceUpgradeModalIfNeed("{}"));
        bridge.start();
        bridge.join();
        idle();
        answer(true);
        assertEquals(OtaActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void aClosedChildPageLeavesTheScreenList() {
        openRoot(2);
        app.navigationTo(q("['timer.html',{'min':5}]"));
        DeviceWebActivity child = open(started(page));
        // open reassigned controller to the child, so this destroys the child page, which must
        // then leave AppManager.activityStack.
        controller.pause().stop().destroy();
        assertFalse(AppManager.activityStack.contains(child));
    }
}
