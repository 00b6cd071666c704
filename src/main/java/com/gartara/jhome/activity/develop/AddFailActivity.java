/*
 * Static help screen: actionStart opens it from any Context, and onCreate inflates
 * activity_add_fail, turns on back navigation and sets the title. It reads no extras and returns
 * no result.
 */
package com.gartara.jhome.activity.develop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;

/**
 * Why adding a device can fail: a title bar and the reasons.
 */
public class AddFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fail);
        enableBackNav(true);
        setTitle(getString(R.string.add_fail_title));
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AddFailActivity.class));
    }
}
