/*
 * Exercises BleSettingActivity for the devices bound in DeviceTestBase: renaming, the firmware row
 * in three states, unbinding one device among several, and a rename that cannot succeed. Each
 * screen opens the way the app opens it: BleSettingActivity.start fires an intent from
 * MainActivity, and ble builds the screen from that intent. Before that, ble places the given OTA
 * info into the shared web data.
 */
package com.gartara.jhome.activity.device;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.ble.BleSettingActivity;
import com.gartara.jhome.activity.develop.OtaActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.fragment.DeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleSettingActivityTest extends DeviceTestBase {

    BleSettingActivity ble(int index, DeviceWebData.H5OtaInfo ota) {
        // The OTA info goes onto the same object that is passed to start, so a null ota gives a
        // screen with no firmware information.
        DeviceWebData data = sharedWebData(DeviceFragment.deviceList.get(index));
        data.setOtaInfo(ota);
        BleSettingActivity.start(main, DeviceFragment.deviceList.get(index), data);
        return Robolectric.buildActivity(BleSettingActivity.class, started(main)).setup().get();
    }

    @Test
    public void bleSettingRenamesAndShowsTheFirmwareRow() {
        BleSettingActivity screen = ble(0, null);
        View update = screen.findViewById(R.id.item_device_update);
        // Without OTA info the firmware row is disabled and its title is grey.
        assertFalse(update.isEnabled());
        assertEquals(screen.getColor(R.color.text_color_gray), ((TextView) update.findViewById(R.id.tv_item_title)).getCurrentTextColor());
        rename(screen, "Porch");
        assertEquals("Porch", text(screen.findViewById(R.id.item_device_name), R.id.tv_item_right));
        assertEquals("Porch", cloudName("d1"));
        assertEquals("Porch", DeviceModel.getInstance().deviceInfoChange.getValue().getDeviceName());

        // With first field 0 and only a current version, the row stays disabled and shows 1.0.0.
        update = ble(0, new DeviceWebData.H5OtaInfo(0, "1.0.0", null, null, null)).findViewById(R.id.item_device_update);
        assertFalse(update.isEnabled());
        assertEquals("1.0.0", text(update, R.id.tv_item_right));

        // With first field 1 and a newer version, the row shows 1.1.0 and makes v_item_point
        // visible, and a click opens OtaActivity.
        screen = ble(0, new DeviceWebData.H5OtaInfo(1, "1.0.0", "1.1.0", "fixes", null));
        update = screen.findViewById(R.id.item_device_update);
        assertEquals("1.1.0", text(update, R.id.tv_item_right));
        assertEquals(View.VISIBLE, update.findViewById(R.id.v_item_point).getVisibility());
        update.performClick();
        assertEquals(OtaActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void bleUnbindOfOneAmongSeveralKeepsTheOthers() {
        // Index 1 is d2 in the list d1, d2, d3 that the base class binds.
        BleSettingActivity screen = ble(1, null);
        screen.findViewById(R.id.btn_unbind).performClick();
        answer(true);
        assertEquals(List.of("d1", "d3"), ids(DeviceFragment.deviceList));
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        assertNull(SimWorld.boundTo("d2"));
        assertEquals(ACCOUNT, SimWorld.boundTo("d3"));
    }

    @Test
    public void aRejectedRenameKeepsTheOldName() {
        BleSettingActivity screen = ble(0, null);
        String before = text(screen.findViewById(R.id.item_device_name), R.id.tv_item_right);
        // With every binding cleared, the rename cannot succeed. deviceInfoChange is set to null
        // first so a leftover value cannot satisfy the final assertNull.
        SimWorld.bindings.clear();
        DeviceModel.getInstance().deviceInfoChange.setValue(null);
        rename(screen, "Porch");
        assertEquals(before, text(screen.findViewById(R.id.item_device_name), R.id.tv_item_right));
        assertNull(DeviceModel.getInstance().deviceInfoChange.getValue());
    }
}
