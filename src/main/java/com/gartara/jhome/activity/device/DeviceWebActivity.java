/*
 * Hosts a device control page written in HTML inside a WebView and connects it to native device,
 * Bluetooth and OTA handling. start() puts the device and page path into an Intent. onCreate then
 * builds the shared DeviceWebData, creates the XJWebViewClient, reads app.json for the page, title
 * and colours, and loads the local page file. When the page finishes loading, the client injects
 * the file base URL, device data, language strings and load parameters through window.xj calls,
 * and the page calls back through the "app" JavaScript interface. Several instances can be
 * stacked: the one started with isRoot owns the Bluetooth connection and fans its updates out to
 * the other instances found in AppManager's activity stack.
 */
package com.gartara.jhome.activity.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cc.xiaojiang.lib.ble.XJBleManager;
import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.control.JsonBuilder;
import cc.xiaojiang.lib.http.control.PageSetting;
import cc.xiaojiang.lib.http.control.SizeUtils;
import cc.xiaojiang.lib.http.control.XJCallback;
import cc.xiaojiang.lib.http.model.Device;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.ble.BleSettingActivity;
import com.gartara.jhome.activity.ble.H5ControlManager.ControlPresenter;
import com.gartara.jhome.activity.ble.H5ControlManager.JsCallback;
import com.gartara.jhome.activity.ble.action.WebDataSource;
import com.gartara.jhome.activity.ble.action.WebDelegate;
import com.gartara.jhome.activity.develop.OtaActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.utils.DataUtils;
import com.gartara.jhome.utils.GsonUtils;
import com.gartara.jhome.utils.JsonUtil;
import com.gartara.jhome.utils.LogUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.app.AppUtils;
import com.gartara.jhome.utils.app.Config;
import com.gartara.jhome.utils.app.LocaleUtil;
import com.gartara.jhome.utils.user.AppManager;
import com.gartara.jhome.utils.view.BarUtils;
import com.gartara.jhome.utils.view.RedPointView;
import com.gartara.jhome.utils.webview.FileWebChromeClient;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;
import com.gartara.jhome.widget.dialog.action.DialogManager;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceWebActivity extends AppCompatActivity {

    private static final String TAG = DeviceWebActivity.class.getSimpleName();

    /**
     * Keys for the Intent extras written by start() and read back in onCreate; the load parameters
     * do not travel in the Intent but through DataSave.
     */
    private static final String DEVICE_INFO = "device_info";
    private static final String DEVICE_PATH_NAME = "device_path";
    private static final String ACTION_PATH_NAME = "action_path";
    private static final String FILE_MD5 = "file_md5";
    private static final String PARAM_NAME = "params";
    private static final String IS_ROOT = "is_root";
    /**
     * Directory holding the page template and its app.json; actionPath is a page relative to it,
     * and it is empty for the root page.
     */
    private String devicePath;
    private String actionPath;
    /**
     * JSON text passed to window.xj.page.onLoad; when it is empty or null, an empty object is sent
     * instead.
     */
    private String params;

    private Device device;

    private ViewGroup topBarLayout;
    /**
     * Per-device writable folder under the app's external files directory, named by the device
     * file hash; the page receives it as window.xj.file.baseUrl.
     */
    private String filePath;
    /**
     * Starts as devicePath plus a separator and is extended with actionPath or the root page
     * before being loaded as a file URL.
     */
    private String pagePath;
    private XJWebViewClient webViewClient;
    private PageSetting pageSetting;
    /**
     * Current locale string; langJson is the matching strings table from static/language, and both
     * are handed to window.xj.stringsInit after load.
     */
    private String lang;
    private JSONObject langJson;
    /**
     * Holds the buttons that the page puts into the top bar through setNavigationBarButton.
     */
    private ViewGroup llNavButtons;
    Context mContext;
    /**
     * Assigned from outside through the setters. The root instance's webDataSource supplies BLE
     * state, data and info to the reload methods, and webDelegate receives device calls from the
     * page; both are dereferenced without a null check, so they are expected to be set before
     * those paths run.
     */
    public WebDataSource webDataSource;
    public WebDelegate webDelegate;
    public WebDataSource getWebDataSource() {
        return webDataSource;
    }
    public void setWebDataSource(WebDataSource webDataSource) {
        this.webDataSource = webDataSource;
    }
    public WebDelegate getWebDelegate() {
        return webDelegate;
    }
    public void setWebDelegate(WebDelegate webDelegate) {
        this.webDelegate = webDelegate;
    }

    /**
     * Opens the template's root page, with an empty actionPath and null params.
     */
    public static void start(Activity activity, Device device, String devicePath, boolean isRoot){
        start(activity, device, devicePath, "", null, isRoot);
    }

    /**
     * device must be non-null, or requireNonNull throws. params is stored through DataSave rather
     * than in the Intent, and onCreate reads it back from DataSave.params.
     */
    public static void start(Activity activity, Device device, String devicePath, String actionPath, String params, boolean isRoot){
        Intent intent = new Intent(activity, DeviceWebActivity.class);
        intent.putExtra(DEVICE_INFO, Objects.requireNonNull(device));
        intent.putExtra(DEVICE_PATH_NAME, devicePath);
        intent.putExtra(ACTION_PATH_NAME, actionPath);
        DataSave.setValue(params);
        intent.putExtra(IS_ROOT, isRoot);
        activity.startActivity(intent);
    }

    /**
     * Holds the last DeviceWebData built by any instance's getWebData; the client, the OTA dialog
     * and the bridge methods all read this shared object.
     */
    public static DeviceWebData deviceWebData;
    /**
     * Points to the most recently created instance.
     */
    public static DeviceWebActivity instance;
    /**
     * Raw text of the current template's app.json; navigationTo forwards it as params when it
     * opens an html path.
     */
    public static String json;
    /**
     * isRoot marks the instance that owns the Bluetooth link and fans updates out; isDark is the
     * dark-mode status read in initPageSetting.
     */
    public boolean isRoot = false, isDark = false;

    /**
     * Order matters here: extras and filePath are read first, then getWebData, then the client,
     * then initWebView and initPageSetting.
     */
    @SuppressLint({"ClickableViewAccessibility", "ResourceType"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }

        // Registering in the activity stack is what lets getRootActivity and __enumActivity find
        // this instance.
        AppManager.getAppManager().addActivity(this);
        instance = this;
        mContext = this;

        // Requests dark status bar icons, using a flag that exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_device_web);
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.ll_root).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        Bundle bundle = getIntent().getExtras();
        // Reads back what start() wrote. isRoot must be read before getWebData, which uses it to
        // choose the DeviceModel instance.
        device = (Device)bundle.getSerializable(DEVICE_INFO);
        isRoot = bundle.getBoolean(IS_ROOT, false);
        devicePath = bundle.getString(DEVICE_PATH_NAME, "");
        actionPath = bundle.getString(ACTION_PATH_NAME, "");
        params = DataSave.params;

        // The trailing separator lets initPageSetting append a relative page name directly.
        pagePath = devicePath + File.separator;
        // Example: with file hash "abc" this becomes <external files
        // dir>/XJTemplates/userFile/abc. It must be set before getWebData, which copies it into
        // DeviceInfo.
        filePath = getExternalFilesDir(null) + File.separator +
                String.format("XJTemplates/userFile/%s", device.getFileHash());
        File f = new File(filePath);
        // Creates the folder and any missing parents the first time a device is opened.
        if (!f.exists()) {
            try {
                f.mkdirs();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run before XJWebViewClient is constructed, because the client's constructor reads
        // the static deviceWebData.
        getWebData(device);

        llNavButtons = findViewById(R.id.ll_nav_buttons);

        webView = findViewById(R.id.wv_content);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        topBarLayout = findViewById(R.id.fl_top_bar);

        // While isNext is false (navigationTo sets it), the toolbar back button stops Bluetooth
        // scanning and tears down the connection before leaving. onBackPressed then steps back
        // through web history or finishes.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (!isNext){ //跳转其他页面非第一页
                XJBleManager.getInstance().stopLeScan();
                XJBleManager.getInstance().disconnect();
                XJBleManager.getInstance().destroy();
            }
            onBackPressed();
        });
        // Registered as a lifecycle observer so that its onStart, onStop and onDestroy send page
        // show, hide and unload events to JavaScript.
        webViewClient = new XJWebViewClient(this);
        this.getLifecycle().addObserver(webViewClient);

        // initWebView needs webViewClient to exist already; initPageSetting then chooses and loads
        // the page.
        initWebView();
        initPageSetting();
    }

    /**
     * Builds the DeviceWebData given to the page: the device's data map, or an empty map when it
     * has none, plus a DeviceInfo snapshot that includes filePath. The result becomes the static
     * deviceWebData and is set on DeviceModel. A root page uses a fresh DeviceModel through
     * newInstance, and a child page reuses the existing one.
     */
    private void getWebData(Device device){
        DeviceWebData deviceWebData = new DeviceWebData();
        Map deviceData = new HashMap();
        deviceWebData.setData(device.getDeviceData() != null ? device.getDeviceData() : deviceData);
        DeviceWebData.DeviceInfo info = new DeviceWebData.DeviceInfo(
                device.getDeviceId(), device.getProductKey(), device.getProductName(),
                device.getDeviceName(), device.getDisplayName(), device.getProductIcon(),
                device.getMac(), device.getOnlineStatus(), device.getNetType(),
                filePath
        );
        deviceWebData.setInfo(info);
        DeviceWebActivity.deviceWebData = deviceWebData;
        (isRoot ? DeviceModel.newInstance() : DeviceModel.getInstance()).deviceWebData.setValue(deviceWebData);
    }

    public WebView webView;
    public ImageView ivBack;
    public TextView tvTitle;

    /**
     * The view starts fully transparent; onPageFinished fades it in only after the page has been
     * initialised.
     */
    private void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Remote content debugging follows the app's debuggable flag.
        WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        // Long clicks are consumed, so the WebView gets no long-press handling.
        webView.setOnLongClickListener(v -> true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);
        // Exposes the client's @JavascriptInterface methods to the page as window.app.
        webView.addJavascriptInterface(webViewClient, "app");
        Config.setupWebView(webView);
        webView.setAlpha(0f);

        // Replaces the plain chrome client set above, so file input requests go through
        // fileChooserWebChromeClient; their results come back in onActivityResult.
        fileChooserWebChromeClient = FileWebChromeClient.createBuild(this::startActivityForResult,this);
        webView.setWebChromeClient(fileChooserWebChromeClient);
    }

    FileWebChromeClient fileChooserWebChromeClient;

    /**
     * Reads app.json from the template folder. It falls back to the bundled asset app.json when
     * the file gives no setting or no default page style; if the asset also fails, a toast shows
     * the error and no page is loaded. It then chooses the page and title, applies light or dark
     * bar colours, loads the language table and finally loads the page file.
     */
    private void initPageSetting() {
        try {
            pageSetting = JsonUtil.fromJson(JsonUtil.getJSONByJsonFile(devicePath + File.separator + "app.json"), PageSetting.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Read a second time to keep the raw text for navigationTo.
        json = JsonUtil.getJSONByJsonFile(devicePath + File.separator + "app.json");
        if (pageSetting == null || pageSetting.getDefaultPageStyle() == null) {
            try {
                pageSetting = JsonUtil.fromJson(AppUtils.getAssetContent(this, "app.json"), PageSetting.class);
            }catch (Exception e){
                ToastUtils.showShort(e.getMessage());
                e.printStackTrace();
                return;
            }
        }

        String pageTitle = "";
        // actionPath is used only when it is non-empty and resolves inside devicePath; otherwise
        // the root page from app.json is loaded. A missing page entry for actionPath leaves the
        // title empty.
        if (actionPath != null && !actionPath.equals("") && isInsideFolder(devicePath, actionPath)){
            pagePath += actionPath;
            try {
                pageTitle = DataUtils.getString(pageSetting.getPage().get(actionPath).getTitle(), "");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // Example: root page "index.html" with devicePath "/t" gives pagePath "/t/index.html".
            pagePath += pageSetting.getRootPage();
            pageTitle = DataUtils.getString(pageSetting.getPage().get(pageSetting.getRootPage()).getTitle(), "");
        }

        // An empty page title keeps the title text already set in the layout.
        tvTitle.setText(TextUtils.isEmpty(pageTitle) ? tvTitle.getText() : pageTitle);

        int statusBarColor;
        isDark = AppUtils.getDarkModeStatus(this);
        // Each colour uses the second argument of parseColor as its default: black or white for
        // backgrounds, and the system navigation bar colour for the tint. barColor later tints the
        // title, the back arrow and the navigation buttons.
        if (isDark) {
            getWindow().getDecorView().setBackgroundColor(PageSetting.parseColor(pageSetting.getDefaultPageStyle().getDark().getPreLoadBackgroundColor(), Color.BLACK));
            barColor = PageSetting.parseColor(pageSetting.getDefaultPageStyle().getDark().getNavigationBarTint(), BarUtils.getNavBarColor(this));
            statusBarColor = PageSetting.parseColor(pageSetting.getDefaultPageStyle().getDark().getNavigationBarBackgroundColor(), Color.BLACK);
            // In dark mode a status bar style of "dark" turns the navigation bar's light mode on,
            // and any other value turns it off. In light mode, "light" turns it off and anything
            // else turns it on.
            if (pageSetting.getDefaultPageStyle().getDark().getStatusBarStyle().equals("dark"))
                BarUtils.setNavBarLightMode(this, true);
            else
                BarUtils.setNavBarLightMode(this, false);
        } else {
            getWindow().getDecorView().setBackgroundColor(PageSetting.parseColor(pageSetting.getDefaultPageStyle().getLight().getPreLoadBackgroundColor(), Color.WHITE));
            barColor = PageSetting.parseColor(pageSetting.getDefaultPageStyle().getLight().getNavigationBarTint(), BarUtils.getNavBarColor(this));
            statusBarColor = PageSetting.parseColor(pageSetting.getDefaultPageStyle().getLight().getNavigationBarBackgroundColor(), Color.WHITE);
            if (pageSetting.getDefaultPageStyle().getLight().getStatusBarStyle().equals("light"))
                BarUtils.setNavBarLightMode(this, false);
            else
                BarUtils.setNavBarLightMode(this, true);
        }
        topBarLayout.setBackgroundColor(statusBarColor);

        tvTitle.setTextColor(barColor);
        ivBack.setImageTintList(ColorStateList.valueOf(barColor));
        BarUtils.setStatusBarColor(this, statusBarColor, false);

        // Reads <devicePath>/static/language/<lang>.json. If that table is empty or reading
        // throws, the default language name from app.json is used as the file name instead.
        lang = LocaleUtil.getLanguageStr(this);
        try {
            langJson = JSONObject.parseObject(JsonUtil.getJSONByJsonFile(String.format("%s/static/language/%s.json", devicePath, lang)));
            if (langJson.size() == 0)
                langJson = JSONObject.parseObject(JsonUtil.getJSONByJsonFile(String.format("%s/static/language/%s", devicePath, pageSetting.getLanguage().getDefaultLang())));
        }catch (Exception e){
            langJson = JSONObject.parseObject(JsonUtil.getJSONByJsonFile(String.format("%s/static/language/%s", devicePath, pageSetting.getLanguage().getDefaultLang())));
            e.printStackTrace();
        }
        // Loads the chosen page; the client's onPageFinished then runs the JavaScript
        // initialisation.
        webView.loadUrl("file:///"+ pagePath);
    }

    /**
     * Resolves both paths canonically, which removes .. segments, then checks that the target lies
     * under base. Example: base "/t" with relative "../x.html" resolves to "/x.html", which does
     * not start with "/t/", so the result is false. An IOException also yields false. Used for
     * actionPath and for navigation button images.
     */
    private static boolean isInsideFolder(String base, String relative) {
        try {
            String basePath = new File(base + File.separator).getCanonicalPath();
            // Appending the separator stops a sibling such as "/t2" from matching base "/t".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            String target = new File(base + File.separator + relative).getCanonicalPath();
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every instance leaves the activity stack; only the root instance tears down Bluetooth and
     * removes its GPS and Bluetooth observers, so closing a child page keeps the connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.activityStack.remove(this);
        if (isRoot){
            XJBleManager.getInstance().disconnect();
            XJBleManager.getInstance().destroy();
            AppManager.getAppManager().finishActivity(this);
            XJBleManager.getInstance().removeGpsObserver();
            XJBleManager.getInstance().removeBleObserver();
        }
    }

    /**
     * Parses bridge arguments with Jackson into a HashMap. Malformed JSON is logged and returns
     * null, and each bridge method that uses this then drops the call.
     */
    public static HashMap getJson(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return objectMapper.readValue(json, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Routes Bluetooth and GPS on/off changes to the root instance's reloadBleState, which pushes
     * the new state into every open page. onPageFinished calls it when the device's netType is 2.
     */
    public static void initBleStatus() {
        XJBleManager.getInstance().setBleStatusCallback((isOn) -> getRootActivity().reloadBleState());
        XJBleManager.getInstance().setGpsStatusCallback(isOn -> getRootActivity().reloadBleState());
    }

    /**
     * isNext is set by navigationTo and makes the toolbar back button skip the Bluetooth teardown.
     * isShow guards the OTA dialog so that the observer, onStart and the bridge do not open it
     * twice.
     */
    public static boolean isNext = false;
    public static boolean isShow = false;
    /**
     * Shows a non-cancelable dialog whose message stacks the title, available version, update
     * detail and force-upgrade description on four lines, each with its own size and colour. When
     * OTA info is missing, the last three lines are empty. Confirm opens OtaActivity and cancel
     * closes this page; both clear isShow.
     */
    public void showOTADialog() {
        isShow = true;
        String title_new = getString(R.string.new_version);
        String content_new = "";
        String remind_type_content = "";
        String forcibly = "";
        if (deviceWebData.getOtaInfo()!=null){
            content_new = deviceWebData.getOtaInfo().getAvailableVersion();
            remind_type_content = deviceWebData.getOtaInfo().getUpdateDetail();
            forcibly = deviceWebData.getOtaInfo().getForceUpgradeDescription();
        }
        // Sizes are in sp: 16 for the heading, 13 for the version, 14 for the detail and 11 for
        // the force note.
        SpannableStringBuilder sb = new SpannableStringBuilder(title_new);
        setSpan(sb, 0, title_new.length(), 16f, getResources().getColor(R.color.black_alpha_9));

        SpannableStringBuilder sb1 = new SpannableStringBuilder(content_new);
        setSpan(sb1, 0, content_new.length(), 13f, getResources().getColor(R.color.black_alpha_6));

        SpannableStringBuilder sb2 = new SpannableStringBuilder(remind_type_content);
        setSpan(sb2, 0, remind_type_content.length(), 14f, getResources().getColor(R.color.black_alpha_6));

        SpannableStringBuilder sb3 = new SpannableStringBuilder(forcibly);
        setSpan(sb3, 0, forcibly.length(), 11f, getResources().getColor(R.color.black_alpha_3));

        SpannableStringBuilder builder = sb.append("\n").append(sb1).append("\n").append(sb2).append("\n").append(sb3);
        BaseNewDialog dialog = new MessageDialog.Builder(this)
                // 标题可以不用填写
                .setTitle(getString(R.string.new_version_found))
                .setTitleColor(getResources().getColor(R.color.text_color_black))
                .setTitleSize(18)
                // 内容可以不用填写
                .setMessage(null)
                .setMessageTip(builder)
                .setInput(null)
                .setCancelable(false)
                .setConfirm(getString(R.string.start_to_upgrade))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        isShow = false;
                        runOnUiThread(() -> OtaActivity.start(DeviceWebActivity.this, device, deviceWebData));
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        isShow = false;
                        DeviceWebActivity.this.finish();
                    }
                }).create();
        DialogManager.getInstance(this).addShow(dialog);
    }

    /**
     * Applies a colour and an absolute size to the range [start, end); the size is converted from
     * sp to pixels. For an empty string, start and end are both 0.
     */
    private void setSpan(SpannableStringBuilder sb, int start, int end, float size, int color) {
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //字体颜色
        sb.setSpan(new AbsoluteSizeSpan(AppUtils.sp2px(this, size)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Tint computed in initPageSetting and applied to the title, the back arrow and the navigation
     * buttons.
     */
    public int barColor;

    /**
     * Every key press first pushes the current BLE connect state to the pages. The back key then
     * finishes directly, without stepping back through web history as onBackPressed does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        reloadBleConnectState();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the state from the root instance's webDataSource, so nothing happens when no root page
     * is open. The value fills both %s slots: "1" gives
     * window.xj.bleState=1;window.xj.page.onBleStateChange(1), evaluated on each page's UI thread.
     */
    public void reloadBleState() {
        if (getRootActivity() == null) {
            return;
        }
        String mBleState = getRootActivity().webDataSource.bleState();
        __enumActivity(activity -> activity.runOnUiThread(() -> {
            String js = String.format(XJWebViewClient.JsOnBleStateChange, mBleState, mBleState);
            Log.d("mBleState", "reloadBleState" + js);
            activity.webView.evaluateJavascript("javascript:" + js, null);
        }));
    }

    /**
     * Uses the same pattern as reloadBleState, but for the connection state and the
     * onBleConnectStateChange template.
     */
    public void reloadBleConnectState() {
        if (getRootActivity() == null) {
            return;
        }
        String mBleConnectState = getRootActivity().webDataSource.bleConnectState();
        __enumActivity(activity -> activity.runOnUiThread(() -> {
            String js = String.format(XJWebViewClient.JsOnBleConnectStateChange, mBleConnectState, mBleConnectState);
            Log.d("mBleConnectState", "reloadBleConnectState" + js);
            activity.webView.evaluateJavascript("javascript:" + js, null);
        }));
    }

    /**
     * Serialises the root's data map with Gson and calls window.xj.onDeviceDataChange on this page
     * and, when this is the root, on every other instance.
     */
    public void reloadDeviceData() {
        Map data = getRootActivity().webDataSource.data();
        __enumActivity(activity -> activity.runOnUiThread(() -> {
            Log.d("reloadDeviceData", "reloadDeviceData" + activity.isRoot + data);
                activity.callJsFunction(XJWebViewClient.JsOnDeviceDataChange, GsonUtils.toJson(data));
        }));
    }

    /**
     * Works like reloadDeviceData but passes the given map to window.xj.onDeviceDataReport.
     */
    public void reportDeviceData(Map data) {
        __enumActivity(activity -> activity.runOnUiThread(() -> {
            Log.d("reportDeviceData", "reportDeviceData" + activity.isRoot + data);
            activity.callJsFunction(XJWebViewClient.JsOnDeviceDataReport, GsonUtils.toJson(data));
        }));
    }

    /**
     * Sends the root's info to each visited page and copies its device name into this instance's
     * Device as the product name.
     */
    @SuppressLint("SetTextI18n")
    public void reloadDeviceInfo() {
        DeviceWebData.DeviceInfo info = getRootActivity().webDataSource.info();
        __enumActivity(activity -> activity.runOnUiThread(() -> {
            activity.callJsFunction(XJWebViewClient.JsOnDeviceInfoChange, GsonUtils.toJson(info));
            device.setProductName(info.getDeviceName());
        }));
    }

    /**
     * Posts the OTA info to DeviceModel. Each page's client observer stores it, may open the
     * forced-upgrade dialog, and forwards it to JavaScript.
     */
    public void reloadOtaInfo() {
        if (getRootActivity() == null) {
            return;
        }
        DeviceWebData.H5OtaInfo info = webDataSource.otaInfo();
        DeviceModel.getInstance().otaInfoChange.postValue(info);
    }

    /**
     * Scans AppManager's stack from index 0 and returns the first DeviceWebActivity with isRoot
     * set, or null if there is none.
     */
    public static DeviceWebActivity getRootActivity() {
        int size = AppManager.activityStack.size();
        for (int i = 0; i < size; i++) {
            if (AppManager.activityStack.get(i).getClass().equals(DeviceWebActivity.class)) {
                DeviceWebActivity deviceWebActivity = (DeviceWebActivity) AppManager.activityStack.get(i);
                if (deviceWebActivity.isRoot) {
                    return deviceWebActivity;
                }
            }
        }
        return null;
    }

    /**
     * Runs the callback on this instance first. Only a root instance goes on to every other
     * DeviceWebActivity in the stack, so a child page updates just itself.
     */
    public void __enumActivity(XJEnumActivity callback) {
        callback.activity(this);
        if (!isRoot) {
            return;
        }
        int size = AppManager.activityStack.size();
        for (int i = 0; i < size; i++) {
            if (AppManager.activityStack.get(i).getClass().equals(DeviceWebActivity.class) && AppManager.activityStack.get(i) != this) {
                DeviceWebActivity deviceWebActivity = (DeviceWebActivity) AppManager.activityStack.get(i);
                callback.activity(deviceWebActivity);
            }
        }
    }

    /**
     * Builds javascript:function(arg1,arg2,...) and evaluates it. Each argument is inserted as raw
     * JavaScript: text that Gson reads as JSON null becomes null, and anything else, including
     * unparsable text, is inserted unchanged. Strings must therefore arrive already quoted, such
     * as "\"en\"", while objects arrive as JSON text; with no arguments the call is function().
     */
    public void callJsFunction(String function, String... params) {
        StringBuilder stringBuilder = new StringBuilder("javascript:");
        stringBuilder.append(Objects.requireNonNull(function));
        stringBuilder.append('(');
        // A null varargs array is treated as no arguments.
        for (int i = 0; null != params && i < params.length; i++) {
            if (i != 0) {
                stringBuilder.append(',');
            }
            try {
                JsonElement jsonElement = JsonParser.parseString(params[i]);
                if (jsonElement.isJsonArray() || jsonElement.isJsonObject()) {
                    stringBuilder.append(params[i]);
                } else if (jsonElement.isJsonNull()) {
                    stringBuilder.append("null");
                } else {
                    stringBuilder.append(params[i]);
                }
            } catch (JsonParseException e) {
                stringBuilder.append(params[i]);
            }
        }
        stringBuilder.append(')');
        webView.evaluateJavascript(stringBuilder.toString(), null);
    }

    /**
     * Steps back in the page's own history first, and finishes only when there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File chooser results, including request code 10002, go to the chrome client's upload
        // message; other request codes are ignored.
        switch (requestCode) {
            case FileWebChromeClient.REQUEST_FILE:
            case FileWebChromeClient.REQUEST_FILES:
            case 10002:
                //file input控件文件选择操作回传
                fileChooserWebChromeClient.getUploadMessage().onActivityResult(requestCode, resultCode, data, this);
                break;
        }
    }

    /**
     * Callback that __enumActivity uses to visit each instance.
     */
    public interface XJEnumActivity {
        void activity(DeviceWebActivity deviceWebActivity);
    }


    class XJWebViewClient extends WebViewClient implements LifecycleObserver, XJCallback<String> {
        /**
         * Templates containing %s are filled by String.format; the rest are function names passed
         * to callJsFunction.
         */
        public static final String JsOnInitFilePath = "window.xj.file.baseUrl='%s'";
        public static final String JSOnUnload = "window.xj.page.onUnload";
        public static final String JSOnInitDevice = "window.xj.initDevice";
        public static final String JSOnLoad = "window.xj.page.onLoad";
        public static final String JSOnShow = "window.xj.page.onShow";
        public static final String JSOnHide = "window.xj.page.onHide";
        public static final String JSOnReady = "window.xj.page.onReady";
        public static final String JSCallbackInvoke = "window.xj.doCallback";
        public static final String JsOnBleConnectStateChange = "window.xj.bleConnectState=%s;window.xj.page.onBleConnectStateChange(%s)";
        public static final String JsOnBleStateChange = "window.xj.bleState=%s;window.xj.page.onBleStateChange(%s)";
        public static final String JsOnDeviceDataChange = "window.xj.onDeviceDataChange";
        public static final String JsOnDeviceInfoChange = "window.xj.onDeviceInfoChange";
        public static final String JsOnOTAInfoChange = "window.xj.reportOTAInfo";
        public static final String JsOnGetDarkMode = "window.xj.page.onGetDarkMode";
        public static final String JsOnDeviceDataReport = "window.xj.onDeviceDataReport";
        public static final String JsLangInit = "window.xj.stringsInit";

        private final DeviceWebActivity activity;
        /**
         * isOnShowed becomes true after the first onShow, so onStart re-sends it only once the
         * page is set up. isDirect makes onPageFinished run the initialisation once per page, even
         * if it fires again.
         */
        boolean isOnShowed = false;
        boolean isShowDialog = false;
        boolean isDirect = false;
        public final ControlPresenter presenter;

        /**
         * Subscribes to DeviceModel values with the activity as owner, so each page's
         * subscriptions follow its own lifecycle. The presenter is built from the static
         * deviceWebData that is current at construction.
         */
        private XJWebViewClient(DeviceWebActivity activity) {
            this.activity = activity;
            this.presenter = ControlPresenter.from(activity, deviceWebData, device, this);

            // Device data and info changes are forwarded to the page as JSON; info changes also
            // rename the local Device.
            DeviceModel.getInstance().deviceDataChange.observe(activity, data -> {
                if (null != data) {
                    callJsFunction(XJWebViewClient.JsOnDeviceDataChange, GsonUtils.toJson(data));
                }
            });

            DeviceModel.getInstance().deviceInfoChange.observe(activity, info -> {
                if (null != info) {
                    callJsFunction(XJWebViewClient.JsOnDeviceInfoChange, GsonUtils.toJson(info));
                    device.setProductName(info.getDeviceName());
                }
            });

            // New OTA info replaces the shared otaInfo. Remind type 2 opens the forced-upgrade
            // dialog unless one is already shown, and the info is reported to JavaScript in every
            // case.
            DeviceModel.getInstance().otaInfoChange.observe(activity, otaInfo -> {
                if (null != otaInfo) {
                    deviceWebData.setOtaInfo(otaInfo);
                    if (otaInfo.getRemindType() == 2 && !isShow) {
                        showOTADialog();
                    }
                    callJsFunction(XJWebViewClient.JsOnOTAInfoChange, GsonUtils.toJson(otaInfo));
                }
            });

            // The raw value is placed in the script unquoted, as in reloadBleState.
            DeviceModel.getInstance().mBleState.observe(activity, value -> {
                if (null != value) {
                    String js = String.format(XJWebViewClient.JsOnBleStateChange, value, value);
                    activity.webView.evaluateJavascript("javascript:" + js, null);
                }
            });

            DeviceModel.getInstance().mBleConnectState.observe(activity, value -> {
                if (null != value) {
                    String js = String.format(XJWebViewClient.JsOnBleConnectStateChange, value, value);
                    Log.d("mBleConnectState", "reloadBleConnectState" + js);
                    activity.webView.evaluateJavascript("javascript:" + js, null);
                }
            });

            // Control messages are merged into the shared data map only when their deviceId
            // matches this device; empty objects, such as the one posted in onDestroy, are
            // skipped. The merge then posts data and info changes, which the observers above pass
            // on to the page.
            DeviceModel.getInstance().mDeviceControl.observe(activity, value -> {
                if (value == null || value.size() <= 0) return;
                if (!device.getDeviceId().equals(value.getString("deviceId"))) {
                    return;
                }
                deviceWebData.getData().putAll(value);

                DeviceModel.getInstance().deviceDataChange.postValue(deviceWebData.getData());
                DeviceModel.getInstance().deviceInfoChange.postValue(deviceWebData.getInfo());
            });
            // A true reply hides the presenter's toast; onDestroy posts false to reset it.
            DeviceModel.getInstance().setReplyLiveData.observe(activity, value -> {
                if (value) presenter.hideToast();
            });
        }

        /**
         * 跳转 BLE 设置页面
         */
        @JavascriptInterface
        public void openSettingsPage(String args){
            // Bridge methods are called off the UI thread, so activity work is posted with
            // runOnUiThread; args is not read here.
            activity.runOnUiThread(() ->
                    BleSettingActivity.start(activity,device,deviceWebData));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Runs the page start-up on the first call only. The order is: file base URL,
         * window.xj.initDevice with the device data, Bluetooth hooks when netType is 2, language
         * strings, onLoad with the params or {}, then onShow. The view then fades in from
         * transparent over 320 ms, and onReady fires when the fade ends.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isDirect) {
                isDirect = true;
                LogUtil.d("SPECTRE====" + url);
                activity.runOnUiThread(() -> {
                    LogUtil.d("SPECTRE===" + GsonUtils.toJson(activity.langJson));
                    String js = String.format(JsOnInitFilePath, filePath);
                    activity.webView.evaluateJavascript("javascript:" + js, null);
                    callJsFunction(XJWebViewClient.JSOnInitDevice, GsonUtils.toJson(deviceWebData));
                    // The Bluetooth and GPS callbacks are registered, and the current states
                    // pushed, only when netType is 2.
                    if (deviceWebData.getInfo().getNetType() == 2) {
                        initBleStatus();
                        reloadBleState();
                        reloadBleConnectState();
                    }
                    // lang is wrapped in quotes so that callJsFunction inserts it as a JavaScript
                    // string, for example window.xj.stringsInit("en",{...}).
                    callJsFunction(JsLangInit, String.format("\"%s\"", activity.lang), GsonUtils.toJson(activity.langJson));
                    if (TextUtils.isEmpty(params)) {
                        Log.d("mBleState","222222");
                        callJsFunction(XJWebViewClient.JSOnLoad, new JSONObject().toJSONString());
                    }else{
                        callJsFunction(XJWebViewClient.JSOnLoad, params);
                        Log.d("mBleState","333333");
                    }
                    callJsFunction(XJWebViewClient.JSOnShow);
                    isOnShowed = true;
                    LogUtil.d("SPECTRE===" + GsonUtils.toJson(deviceWebData));
                    //webview 加载完成执行动画
                    view.animate().alpha(1f).setDuration(320).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //执行动画结束js回调
                            callJsFunction(XJWebViewClient.JSOnReady);
                        }
                    });
                });

            }
            super.onPageFinished(view, url);
        }

        /**
         * Each map-based bridge method parses args, drops the call when parsing fails, and wraps
         * the map in a JsCallback tied to this client so the delegate or presenter can answer the
         * page.
         */
        @JavascriptInterface
        public void deviceBleConnect(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> activity.webDelegate.deviceBleConnect(JsCallback.from(activity, map, this)));
            }
        }

        /**
         * Reports connect state "0" to observers first, then disconnects and destroys the manager
         * directly on the calling thread.
         */
        @JavascriptInterface
        public void deviceBleDisConnect(String args) {
            DeviceModel.getInstance().mBleConnectState.postValue("0");
            XJBleManager.getInstance().disconnect();
            XJBleManager.getInstance().destroy();
        }


        @JavascriptInterface
        public void deviceDataGet(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> activity.webDelegate.deviceDataGet(map, JsCallback.from(activity, map, this)));
            }
        }

        @JavascriptInterface
        public void deviceDataGetSnapshot(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> activity.webDelegate.deviceDataGetSnapshot(JsCallback.from(activity, map, this)));
            }
        }

        /**
         * Opens the forced-upgrade dialog only when OTA info exists with remind type 2. isShow is
         * set before the dialog is posted, so onStart and the observer do not show another.
         */
        @JavascriptInterface
        public void showForceUpgradeModalIfNeed(String args) {
            isShowDialog = true;
            HashMap map = getJson(args);
            if (map != null && deviceWebData.getOtaInfo() != null) {
                if (deviceWebData.getOtaInfo().getRemindType() == 2) {
                    isShow = true;
                    activity.runOnUiThread(() -> showOTADialog());
                }
            }
        }

        /**
         * deviceOta receives two JsCallback objects built from the same map, one for each of its
         * callback parameters.
         */
        @JavascriptInterface
        public void ota(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> activity.webDelegate.deviceOta(JsCallback.from(activity, map, this), JsCallback.from(activity, map, this)));
            }
        }

        @JavascriptInterface
        public void deviceDataSet(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> activity.webDelegate.deviceDataSet(map, JsCallback.from(activity, map, this)));
            }
        }

        /**
         * The raw argument text becomes the title as it is.
         */
        @JavascriptInterface
        public void setNavigationBarTitle(String args) {
            activity.runOnUiThread(() -> activity.tvTitle.setText(args));
        }

        /**
         * Replaces the top bar buttons from a JSON array, adding entries from last to first. An
         * entry with "type" becomes a settings icon that opens BleSettingActivity, with a red dot
         * if "badge" exists. Otherwise a non-empty "image" gives an icon tinted with barColor, and
         * failing that "title" gives a text button. A JSON error is logged and stops the remaining
         * entries from being added.
         */
        @JavascriptInterface
        public void setNavigationBarButton(String args) {
            Log.e("SPECTRE", "XJWebViewClient:setNavigationBarButton => " + args);
            activity.runOnUiThread(() -> {
                llNavButtons.removeAllViewsInLayout();
                try {
                    JSONArray json = new JSONArray(args);


                    for (int i = json.length() - 1; i >= 0; i--) {
                        org.json.JSONObject obj = json.getJSONObject(i);

                        if (obj.has("type")) {
                            View.OnClickListener listener = v -> BleSettingActivity.start(activity,device,deviceWebData);
                            RedPointView ivImage = new RedPointView(activity);
                            ivImage.setImageResource(R.drawable.setting);
                            ivImage.showPoint(obj.has("badge"));
                            ivImage.setPadding(0, 0, 20, 0);
                            ivImage.setImageTintList(ColorStateList.valueOf(barColor));
                            ivImage.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(25)));
                            ivImage.setOnClickListener(listener);
                            llNavButtons.addView(ivImage);
                        } else {
                            String image = obj.getString("image");
                            // Image and text buttons call window.xj.doCallback with their
                            // callbackId and __hold set to "true".
                            View.OnClickListener listener = v -> callJsFunction(JSCallbackInvoke, JsonBuilder.forObject()
                                    .with("callbackId", obj.optString("callbackId"))
                                    .with("__hold", "true").build());
                            if (!TextUtils.isEmpty(image)) {
                                //图片
                                RedPointView ivImage = new RedPointView(activity);
                                ivImage.setPadding(0, 0, 20, 0);
                                ivImage.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(25)));
                                if (obj.has("badge")) {
                                    // Here badge must also read as true, unlike the settings icon,
                                    // where its presence is enough.
                                    if (Boolean.valueOf(obj.get("badge").toString())) {
                                        ivImage.showPoint(true);
                                    }
                                }
                                // The image is loaded only when it resolves inside devicePath;
                                // otherwise the button has no picture but stays clickable.
                                if (isInsideFolder(activity.devicePath, image)) {
                                    ivImage.setImageURI(Uri.fromFile(new File(activity.devicePath + File.separator + image)));
                                }
                                ivImage.setImageTintList(ColorStateList.valueOf(barColor));
                                ivImage.setOnClickListener(listener);
                                llNavButtons.addView(ivImage);
                            } else {
                                //文字
                                String title = obj.getString("title");
                                TextView tvTitle = new TextView(activity);
                                tvTitle.setText(title);
                                tvTitle.setOnClickListener(listener);
                                llNavButtons.addView(tvTitle);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("SPECTRE", "XJWebViewClient:setNavigationBarButton => " + e.getMessage());
                }
            });
        }

        /**
         * Opens a child DeviceWebActivity (isRoot false) on the same template. Text ending in html
         * is the page path itself, and the child's params hold the app.json text as a string under
         * "params". Otherwise args is an array [path, object]: ["detail.html",{"id":3}] opens
         * detail.html with params {"params":{"id":3}}. Parse errors are logged and nothing opens.
         */
        @JavascriptInterface
        public void navigationTo(String args) {
            try {
                isNext = true;
                if (args.endsWith("html")){
                    JSONObject params = new JSONObject();
                    params.put("params", json);
                    activity.runOnUiThread(() ->
                            DeviceWebActivity.start(activity, device,
                                    activity.devicePath, args, params.toJSONString(), false));
                }else {
                    com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(args);
                    String url = jsonArray.getString(0);
                    JSONObject params = jsonArray.getJSONObject(1);
                    JSONObject newPara = new JSONObject();
                    newPara.put("params", params);
                    activity.runOnUiThread(() ->
                            DeviceWebActivity.start(activity, device,
                                    activity.devicePath, url, newPara.toJSONString(), false));
                }
            } catch (Exception e) {
                Log.e("SPECTRE", "XJWebViewClient:navigationTo => " + e.getMessage());
            }
        }

        //检查隐私状态，引导用户开启隐私权限
        @JavascriptInterface
        public void openPrivacyPageIfNeed(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.openPrivacyPageIfNeed(map, JsCallback.from(activity, map, this)));
            }
        }

        //退出隐私设置
        @JavascriptInterface
        public void revokePrivacyAuthorization() {
            activity.runOnUiThread(presenter::revokePrivacyAuthorization);
        }

        //展示提示框
        @JavascriptInterface
        public void showAlert(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.showAlert(map, JsCallback.from(activity, map, this)));
                Log.d("showOTADialog", "22222222222");
            }
        }

        //展示选择器
        @JavascriptInterface
        public void showPicker(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.showPicker(map, JsCallback.from(activity, map, this)));
            }
        }

        //展示消息
        @JavascriptInterface
        public void showToast(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> {
                    // Exceptions from the presenter are caught and logged on the UI thread rather
                    // than propagating.
                    try {
                        presenter.showToast(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }

        //隐藏消息
        @JavascriptInterface
        public void hideToast(String args) {
            activity.runOnUiThread(presenter::hideToast);
        }

        //获取配置数据
        @JavascriptInterface
        public void configGet(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.configGet(map, JsCallback.from(activity, map, this)));
            }
        }

        //设置配置数据
        @JavascriptInterface
        public void configSet(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.configSet(map, JsCallback.from(activity, map, this)));
            }
        }

        //合并配置数据
        @JavascriptInterface
        public void configMerge(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.configMerge(map, JsCallback.from(activity, map, this)));
            }
        }

        //删除配置数据
        @JavascriptInterface
        public void configDelete(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.configDelete(map, JsCallback.from(activity, map, this)));
            }
        }

        //写入文件
        @JavascriptInterface
        public void fileWrite(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.fileWrite(map, JsCallback.from(activity, map, this)));
            }
        }

        //读文件
        @JavascriptInterface
        public void fileRead(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.fileRead(map, JsCallback.from(activity, map, this)));
            }
        }

        //删除文件
        @JavascriptInterface
        public void fileDelete(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.fileDelete(map, JsCallback.from(activity, map, this)));
            }
        }

        //文件信息
        @JavascriptInterface
        public void fileGetInfo(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.fileGetInfo(map, JsCallback.from(activity, map, this)));
            }
        }

        //分享文件
        @JavascriptInterface
        public void fileShare(String args) {
            HashMap map = getJson(args);
            if (map != null) {
                activity.runOnUiThread(() -> presenter.fileShare(map, JsCallback.from(activity, map, this)));
            }
        }

        /**
         * Re-sends onShow when returning to a page that has already loaded. Then, if no dialog is
         * open and the OTA info has remind type 2, the forced-upgrade dialog is shown again.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            if (isOnShowed) {
                callJsFunction(JSOnShow);
            }
            if (!isShow) {
                if (deviceWebData.getOtaInfo() != null) {
                    if (deviceWebData.getOtaInfo().getRemindType() == 2) {
                        activity.runOnUiThread(() -> showOTADialog());
                    }
                }
            }
        }

        /**
         * Every stop reports onHide, even before the page has finished loading.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            callJsFunction(JSOnHide);
        }

        /**
         * Resets shared DeviceModel values: an empty control message, which observers skip, and a
         * false reply. Queues onUnload while the page is still loaded, then detaches the bridge,
         * blanks and stops the page, turns JavaScript off, clears history and cache, and destroys
         * the WebView. The activity's webView must not be used after this.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            DeviceModel.getInstance().mDeviceControl.postValue(new JSONObject());
            DeviceModel.getInstance().setReplyLiveData.postValue(false);
            callJsFunction(JSOnUnload);
            activity.webView.removeJavascriptInterface("app");
            activity.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            activity.webView.stopLoading();
            activity.webView.getSettings().setJavaScriptEnabled(false);
            activity.webView.clearHistory();
            activity.webView.clearCache(true);
            activity.webView.removeAllViews();
            activity.webView.destroy();
        }

        /**
         * Uses the same construction as the activity's callJsFunction, adds a debug log, and
         * evaluates in the owning activity's WebView.
         */
        public void callJsFunction(String function, String... params) {
            StringBuilder stringBuilder = new StringBuilder("javascript:");
            stringBuilder.append(Objects.requireNonNull(function));
            stringBuilder.append('(');
            for (int i = 0; null != params && i < params.length; i++) {
                if (i != 0) {
                    stringBuilder.append(',');
                }
                try {
                    JsonElement jsonElement = JsonParser.parseString(params[i]);
                    if (jsonElement.isJsonArray() || jsonElement.isJsonObject()) {
                        stringBuilder.append(params[i]);
                    } else if (jsonElement.isJsonNull()) {
                        stringBuilder.append("null");
                    } else {
                        stringBuilder.append(params[i]);
                    }
                } catch (JsonParseException e) {
                    stringBuilder.append(params[i]);
                }
            }
            stringBuilder.append(')');
            Log.d("SPECTRE", "XJWebViewClient - callJsFunction => " + stringBuilder.toString());
            activity.webView.evaluateJavascript(stringBuilder.toString(), null);
        }

        /**
         * Success results are passed straight to window.xj.doCallback as its single argument, so
         * data must be valid JavaScript, normally JSON text.
         */
        @Override
        public void onSuccess(String data) {
            callJsFunction(JSCallbackInvoke, data);
        }

        @Override
        public void onFailure(Exception e) {
        }
    }
}
