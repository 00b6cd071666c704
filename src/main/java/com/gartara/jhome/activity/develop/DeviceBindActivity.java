/*
 * Runs Wi-Fi provisioning for a device and then binds it to the account, showing each stage on a
 * six-step progress strip. The provisioning info arrives in the launch intent, and startWifiConfig
 * hands it to the XJWifiConfig singleton. That library's callbacks drive the screen:
 * connectSucceed recolors the provisioning labels, onSucceed moves the strip to step 4 and asks
 * DeviceModel to bind the returned device id, and onFailed marks the failure. A successful bind
 * returns to MainActivity, and any failure opens a dialog that leaves this screen. onDestroy stops
 * the same singleton.
 */
package com.gartara.jhome.activity.develop;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.http.model.DeviceBindBean;
import cc.xiaojiang.lib.netconfig.WifiConfigCallback;
import cc.xiaojiang.lib.netconfig.WifiConfigInfo;
import cc.xiaojiang.lib.netconfig.XJWifiConfig;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.databinding.ActivityDeviceBindBinding;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

public class DeviceBindActivity extends BaseActivity{
    private ActivityDeviceBindBinding mBinding;
    /**
     * Intent extra key shared by actionStart, which writes the WifiConfigInfo, and initView, which
     * reads it back.
     */
    private static final String WIFI_CONFIG_INFO = "wifi_config_info";

    private WifiConfigInfo mWifiConfigInfo;
    /**
     * Moves the strip to a step index from 0 to 5. Each indicator, label and work icon at or
     * before the step is enabled, and only the label at the step is selected. For step 4, slots 0
     * through 4 are enabled, tvBinding is selected and tvBindSuccess stays disabled. The lambda
     * reads mBinding when it runs, so it must only be called after onCreate has inflated the
     * binding.
     */
    private Consumer<Integer> progressUpdater = step -> {
        View[] indicatorViews = {mBinding.ivIndicator1, mBinding.ivIndicator2, mBinding.ivIndicator3, mBinding.ivIndicator4, mBinding.ivIndicator5, mBinding.ivIndicator6};
        View[] statusViews = {mBinding.tvStartProvision,mBinding.tvProvisioning, mBinding.tvProvisionSuccess, mBinding.tvStartBind, mBinding.tvBinding, mBinding.tvBindSuccess};
        ImageView[] workViews = {mBinding.ivWork1, mBinding.ivWork1, mBinding.ivWork2, mBinding.ivWork3, mBinding.ivWork4, mBinding.ivWork5};

        for (int i = 0; i < indicatorViews.length; i++) {
            indicatorViews[i].setEnabled(step >= i);
            statusViews[i].setEnabled(step >= i);
            statusViews[i].setSelected(step == i);
            workViews[i].setEnabled(step >= i);
            if(workViews[i].isEnabled())
                workViews[i].setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        }
    };
     /**
      * Created in initView through ViewModelProvider, so it is tied to this activity; it is used
      * only for the bind request after provisioning succeeds.
      */
     DeviceModel mViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and initData, since both reach views through it.
        mBinding=ActivityDeviceBindBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    private void initView(){
        // This is null if the activity was not started with this extra, and that value is passed
        // straight to startWifiConfig.
        mWifiConfigInfo = getIntent().getParcelableExtra(WIFI_CONFIG_INFO);
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
        enableBackNav(true);
        setTitle(getString(R.string.connecting_title));

        // The linear interpolator keeps the animation's rate constant instead of easing at its
        // start and end.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        animation.setInterpolator(new LinearInterpolator());

        mBinding.ivConnectCircle.startAnimation(animation);
    }
    @Override
    protected void onDestroy() {
        // Stops the run on the same singleton that startWifiConfig started, before the activity is
        // torn down.
        stopWifiConfig();
        super.onDestroy();
    }

    public static void actionStart(Context context, WifiConfigInfo wifiConfigInfo){
        Intent intent = new Intent(context, DeviceBindActivity.class);
        intent.putExtra(WIFI_CONFIG_INFO, wifiConfigInfo);
        context.startActivity(intent);
    }

    private void initData(){
        startWifiConfig(mWifiConfigInfo);
    }

    public void startWifiConfig(WifiConfigInfo wifiConfigInfo) {
        // Resets both success labels to the status color list and their default texts, because
        // onFailed replaces tvProvisionSuccess's text with the failure message.
        mBinding.tvProvisionSuccess.setTextColor(AppCompatResources.getColorStateList(getBaseContext(),R.color.txt_provision_status));
        mBinding.tvBindSuccess.setTextColor(AppCompatResources.getColorStateList(getBaseContext(),R.color.txt_provision_status));
        mBinding.tvProvisionSuccess.setText(getString(R.string.connect_succeed));
        mBinding.tvBindSuccess.setText(getString(R.string.bind_device_successfully));
        // Step 1 marks provisioning as under way before the library is started.
        progressUpdater.accept(1);
        // 60000 is passed as the run's timeout. Each callback posts its view changes with
        // runOnUiThread, so they run on the main thread as view updates require.
        XJWifiConfig.getInstance().start(getApplicationContext(), wifiConfigInfo, 60000, new WifiConfigCallback() {
            @Override
            public void connectSucceed() {
                runOnUiThread(()->{
                    mBinding.tvProvisioning.setTextColor(getResources().getColor(R.color.text_color_black));
                    mBinding.tvProvisionSuccess.setTextColor(getResources().getColor(R.color.colorPrimary));
                });
            }

            @Override
            public void onSucceed(String deviceId) {
                runOnUiThread(()->{
                    mBinding.tvProvisionSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                    mBinding.tvStartBind.setTextColor(getResources().getColor(R.color.text_color_black));
                    mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_gray));
                    mBinding.tvBinding.setTextColor(getResources().getColor(R.color.colorPrimary));
                    progressUpdater.accept(4);
                    mBinding.ivIndicator1.setSelected(true);
                    mBinding.ivIndicator1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    // The bind request pairs the device id reported by provisioning with the
                    // product key from the same WifiConfigInfo and the fixed platform tag "xj".
                    DeviceBindBean deviceBindBean = new DeviceBindBean();
                    deviceBindBean.setDeviceId(deviceId);
                    deviceBindBean.setProductId(wifiConfigInfo.getProductKey());
                    deviceBindBean.setPlatform("xj");
                    // The LiveData is observed with this activity as owner, so the result is only
                    // delivered while the activity is active; true means the bind succeeded.
                    mViewModel.deviceBind(deviceBindBean).observe(DeviceBindActivity.this,bind->{
                        if (bind) {
                            mBinding.tvBinding.setTextColor(getResources().getColor(R.color.text_color_black));
                            mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                            ToastUtils.showLong(getString(R.string.bind_device_successfully));

                            Intent intent = new Intent(DeviceBindActivity.this, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and
                            // removes the activities above it. This screen itself is finished 1500
                            // ms later through a main-looper Handler.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            new Handler(Looper.getMainLooper()).postDelayed(DeviceBindActivity.this::finish, 1500);
                        }else {
                            showFailDialog(getString(R.string.failed_to_bind_device));
                        }
                    });
                });
            }
            @Override
            public void onFailed(int code) {
                runOnUiThread(()->{
                    // Step 2 leaves the strip at the provisioning-success slot, whose text is then
                    // replaced with the failure message.
                    progressUpdater.accept(2);
                    mBinding.tvProvisionSuccess.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mBinding.tvProvisionSuccess.setText(getString(R.string.connect_failed));
                    showFailDialog(getString(R.string.connect_failed));
                });
            }
        });
    }

    /**
     * Both buttons end this screen. Confirm, labeled retry, only finishes it, while cancel,
     * labeled read reason, first opens AddFailActivity.
     */
    private void showFailDialog(String msg){
        new MessageDialog.Builder(DeviceBindActivity.this)
                .setTitle(msg)
                .setInput(null)
                .setMessage(null)
                .setConfirm(getString(R.string.retry))
                .setCancel(getString(R.string.read_reason))
                .setCancelColor(getResources().getColor(R.color.dialog_confirm))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        finish();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        AddFailActivity.actionStart(DeviceBindActivity.this);
                        finish();
                    }
                })
                .show();
    }
    private void stopWifiConfig() {
        XJWifiConfig.getInstance().stop();
    }
}
