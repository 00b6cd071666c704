package com.gartara.jhome.activity;

import android.content.Intent;
import android.os.Bundle;

import cc.xiaojiang.lib.http.XJApiManager;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.user.develop.LoginNewActivity;
import com.gartara.jhome.fragment.DeviceFragment;

/**
 * Home screen: hosts the device list. Signed out, it opens sign-in above itself; sign-in comes back here with CLEAR_TOP.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!XJApiManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginNewActivity.class));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new DeviceFragment()).commit();
        }
    }
}
