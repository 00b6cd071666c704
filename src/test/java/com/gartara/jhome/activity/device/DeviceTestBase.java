/*
 * Provides the device screen tests with one fixed world and the helpers they drive screens with.
 * Before each test, three pk1 lamps are bound to ACCOUNT and x9 to bob. MainActivity is then
 * opened and idled so its list has loaded. Subclasses start every screen from main, reach the text
 * of any view with text, and act on screens with tap and rename. cloudName reads back what
 * SimWorld stored.
 */
package com.gartara.jhome.activity.device;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.fragment.DeviceFragment;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Shared setup of the device screen tests: a signed-in account with devices, MainActivity open. */
public abstract class DeviceTestBase {
    MainActivity main;

    /** Signs ACCOUNT in through the cloud with three bound lamps (d1..d3), one device on another account. */
    @Before
    public void signInWithDevices() {
        reset();
        signIn();
        SimWorld.addAccount("bob@example.com", "secret1");
        for (String did : new String[]{"d1", "d2", "d3"}) {
            // charAt(1) is the digit in the id, so the MACs end 01, 02 and 03.
            SimDevice d = SimWorld.addDeviceInRange("pk1", did, "AA:BB:CC:00:00:0" + did.charAt(1));
            d.productName = "Lamp";
            SimWorld.bind(ACCOUNT, d);
        }
        // x9 is the device that this account's screens must neither list nor change.
        SimWorld.bind("bob@example.com", SimWorld.addDeviceInRange("pk1", "x9", "AA:BB:CC:00:00:09"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the list loading that MainActivity started finish before any test reads deviceList.
        idle();
    }

    static List<String> ids(List<Device> devices) {
        List<String> ids = new ArrayList<>();
        for (Device d : devices) {
            ids.add(d.getDeviceId());
        }
        return ids;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches from the decor view, so views outside the content layout are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    static void tap(RecyclerView rv, int position) {
        // Lays the list out at its current size so view holders exist;
        // findViewHolderForAdapterPosition returns null for positions with no holder.
        rv.layout(0, 0, rv.getWidth(), rv.getHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens the device's settings the way the app does, and the screen that intent starts. */
    DeviceSettingActivity settings(int index) {
        DeviceSettingActivity.start(main, DeviceFragment.deviceList.get(index));
        return Robolectric.buildActivity(DeviceSettingActivity.class, started(main)).setup().get();
    }

    /** Fills the shared copy the device page keeps (DeviceWebActivity.getWebData does this). */
    static DeviceWebData sharedWebData(Device device) {
        DeviceWebData data = new DeviceWebData();
        // A device with no data gets an empty map instead of null.
        data.setData(device.getDeviceData() != null ? device.getDeviceData() : new HashMap());
        data.setInfo(new DeviceWebData.DeviceInfo(device.getDeviceId(), device.getProductKey(), device.getProductName(),
                device.getDeviceName(), device.getDisplayName(), device.getProductIcon(), device.getMac(),
                device.getOnlineStatus(), device.getNetType(), "/tpl"));
        // Published through DeviceModel, where the tests later read the changed name.
        DeviceModel.getInstance().deviceWebData.setValue(data);
        return data;
    }

    void rename(Activity screen, String name) {
        // Clicks the name row, types into the dialog's input and confirms. An empty name goes
        // through too.
        screen.findViewById(R.id.item_device_name).performClick();
        ((EditText) dialog().findViewById(R.id.et_dialog_message_input)).setText(name);
        answer(true);
    }

    static String cloudName(String did) {
        // Returns the name on the first SimWorld binding with this id, or null when the device is
        // not bound.
        for (SimWorld.Binding b : SimWorld.bindings) {
            if (b.did.equals(did)) {
                return b.name;
            }
        }
        return null;
    }
}
