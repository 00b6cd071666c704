package androidx.databinding;

import android.view.View;

import com.gartara.jhome.R;
import com.gartara.jhome.databinding.ActivityAboutUsBindingImpl;
import com.gartara.jhome.databinding.ActivityLanguageSettingBindingImpl;
import com.gartara.jhome.databinding.ActivityServiceDetailBindingImpl;
import com.gartara.jhome.databinding.ActivityAccountDeleteBindingImpl;
import com.gartara.jhome.databinding.ActivityLoginBindingImpl;
import com.gartara.jhome.databinding.ActivityOtaBindingImpl;
import com.gartara.jhome.databinding.ActivityLoginNewBindingImpl;
import com.gartara.jhome.databinding.ActivityPasswordBindingImpl;
import com.gartara.jhome.databinding.ActivityDeviceDetailBindingImpl;
import com.gartara.jhome.databinding.ActivityDeviceSettingBindingImpl;
import com.gartara.jhome.databinding.ActivityLoginBindingImpl;
import com.gartara.jhome.databinding.ActivityMuiltDeleteDeviceBindingImpl;
import com.gartara.jhome.databinding.ActivityRegisterNewBindingImpl;

/**
 * Normally generated. DataBindingUtil's static initializer runs {@code new DataBinderMapperImpl()}
 * and routes every inflate/bind through it: each binding layout maps to its Impl here, and each
 * layout's root tag "layout/NAME_0" to its id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_register_new) {
            return new ActivityRegisterNewBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_about_us) {
            return new ActivityAboutUsBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_language_setting) {
            return new ActivityLanguageSettingBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_service_detail) {
            return new ActivityServiceDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_login_new) {
            return new ActivityLoginNewBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_password) {
            return new ActivityPasswordBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_account_delete) {
            return new ActivityAccountDeleteBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_device_setting) {
            return new ActivityDeviceSettingBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_device_detail) {
            return new ActivityDeviceDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_muilt_delete_device) {
            return new ActivityMuiltDeleteDeviceBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_ota) {
            return new ActivityOtaBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // only layouts whose root is <merge>
    }

    @Override
    public int getLayoutId(String tag) {
        switch (String.valueOf(tag)) {
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_register_new_0":
                return R.layout.activity_register_new;
            case "layout/activity_about_us_0":
                return R.layout.activity_about_us;
            case "layout/activity_language_setting_0":
                return R.layout.activity_language_setting;
            case "layout/activity_service_detail_0":
                return R.layout.activity_service_detail;
            case "layout/activity_login_new_0":
                return R.layout.activity_login_new;
            case "layout/activity_password_0":
                return R.layout.activity_password;
            case "layout/activity_account_delete_0":
                return R.layout.activity_account_delete;
            case "layout/activity_device_setting_0":
                return R.layout.activity_device_setting;
            case "layout/activity_device_detail_0":
                return R.layout.activity_device_detail;
            case "layout/activity_muilt_delete_device_0":
                return R.layout.activity_muilt_delete_device;
            case "layout/activity_ota_0":
                return R.layout.activity_ota;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
