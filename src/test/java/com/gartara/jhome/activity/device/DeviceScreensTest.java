/*
 * Checks the home device list, DeviceSettingActivity, DeviceDetailActivity and
 * MultiDeleteDeviceActivity against the lamps d1 to d3 bound to ACCOUNT, with x9 bound to bob.
 * Home tests read MainActivity's list and the intent a tap starts. Settings tests rename the
 * device, open its details and unbind it through started intents. Multi tests tap grid items to
 * check devices, then rename or delete through the confirm dialog and read the selection count in
 * the title. DeviceFragment.deviceList is static and these screens change it, so a deletion
 * earlier in a test is visible to screens opened later in it.
 */
package com.gartara.jhome.activity.device;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.fragment.DeviceFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends DeviceTestBase {
    @Test
    public void homeListsTheAccountsDevicesInOrder() {
        RecyclerView rv = main.findViewById(R.id.rv_device);
        // Three items although four devices exist, because x9 belongs to bob and is not listed.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(List.of("d1", "d2", "d3"), ids(DeviceFragment.deviceList));
        // Position 2 is d3, shown with the productName Lamp that the base class sets.
        assertEquals("Lamp", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.tv_device_name));
        assertNull(started(main)); // signed in: no sign-in screen

        tap(rv, 1);
        Intent page = started(main);
        assertEquals(DeviceWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("d2", ((Device) page.getSerializableExtra("device_info")).getDeviceId());
        // The page path is the product key's folder under XJTemplates in the app's external files
        // directory. is_root is true for a page opened from the home list.
        assertEquals(new File(main.getExternalFilesDir(null), "XJTemplates/pk1").getPath(), page.getStringExtra("device_path"));
        assertTrue(page.getBooleanExtra("is_root", false));
    }

    @Test
    public void settingsRenamesOpensDetailsAndUnbinds() {
        DeviceSettingActivity screen = settings(1);
        assertEquals("Lamp", text(screen.findViewById(R.id.item_device_name), R.id.tv_item_right));
        // Filled before the rename so the test can check that the rename also updates the name
        // held in DeviceModel.
        DeviceWebData shared = sharedWebData(DeviceFragment.deviceList.get(1));
        rename(screen, "Desk");
        assertEquals("Desk", text(screen.findViewById(R.id.item_device_name), R.id.tv_item_right));
        assertEquals("Desk", cloudName("d2"));
        assertEquals("Desk", DeviceModel.getInstance().deviceWebData.getValue().getInfo().getDeviceName());

        screen.findViewById(R.id.item_device_detail).performClick();
        assertEquals(DeviceDetailActivity.class.getName(), started(screen).getComponent().getClassName());

        screen.findViewById(R.id.btn_unbind).performClick();
        answer(true);
        Intent back = started(screen);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The intent back home carries exactly FLAG_ACTIVITY_CLEAR_TOP. Only d2 is unbound, and d1
        // stays with the account.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertNull(SimWorld.boundTo("d2"));
        assertEquals(ACCOUNT, SimWorld.boundTo("d1"));
    }

    @Test
    public void renameWithEmptyNameShowsTheProductName() {
        DeviceSettingActivity screen = settings(0);
        sharedWebData(DeviceFragment.deviceList.get(0));
        // An empty name is stored empty in SimWorld, yet the shared info serialised by Gson has
        // displayName Lamp. A freshly set-up MainActivity then reloads the list, and the device
        // shows its product name.
        rename(screen, "");
        assertEquals("", cloudName("d1"));
        String json = new Gson().toJson(DeviceModel.getInstance().deviceWebData.getValue().getInfo());
        assertTrue(json, json.contains("\"displayName\":\"Lamp\""));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("Lamp", DeviceFragment.deviceList.get(0).getLocaleDeviceName(main));
    }

    @Test
    public void detailsShowLocalBindTimeIdAndSerial() {
        TimeZone zone = TimeZone.getDefault();
        // Fixing the zone to GMT+8 makes the expected shift known. The old default is restored in
        // finally because TimeZone's default applies to the whole JVM and would carry into other
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            Device device = DeviceFragment.deviceList.get(0);
            Intent intent = new Intent(main, DeviceDetailActivity.class).putExtra("device", device);
            DeviceDetailActivity screen = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
            String gmt = device.getBindTime();
            String local = text(screen.findViewById(R.id.item_bind_time), R.id.tv_item_right);
            // Characters 11 and 12 are the hour in both strings. Adding 24 before the modulo keeps
            // a day wrap positive: GMT 20 and local 04 give -16, and (-16 + 24) % 24 = 8.
            int hours = Integer.parseInt(local.substring(11, 13)) - Integer.parseInt(gmt.substring(11, 13));
            assertEquals(8, (hours + 24) % 24);
            assertEquals("d1", text(screen.findViewById(R.id.item_device_id), R.id.tv_item_right));
            assertEquals("SNd1", text(screen.findViewById(R.id.item_device_sn), R.id.tv_item_right));
            // The address row is hidden for this device.
            assertEquals(View.GONE, screen.findViewById(R.id.item_device_address).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    MultiDeleteDeviceActivity multi() {
        MultiDeleteDeviceActivity screen = Robolectric.buildActivity(MultiDeleteDeviceActivity.class).setup().get();
        // idle lets the screen's list load before the caller taps items.
        idle();
        return screen;
    }

    @Test
    public void multiTogglesChecksSelectsAllRenamesOneAndGoesBack() {
        MultiDeleteDeviceActivity screen = multi();
        RecyclerView rv = screen.findViewById(R.id.device_recycler);
        // Two columns. Each tap toggles one device's check, which shows on the Device object and
        // on the item's iv_device_check view.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getAdapter().getItemCount());
        tap(rv, 2);
        assertEquals("1 selected", text(screen, R.id.title));
        assertTrue(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_device_check).isSelected());
        assertTrue(DeviceFragment.deviceList.get(2).getCheck());
        tap(rv, 0);
        tap(rv, 1);
        assertEquals("3 selected", text(screen, R.id.title));
        // With all three checked, the toggle reads Deselect all, and clicking it unchecks
        // everything.
        assertEquals("Deselect all", text(screen, R.id.all_chose));
        screen.findViewById(R.id.all_chose).performClick();
        assertEquals("0 selected", text(screen, R.id.title));
        assertEquals("Select all", text(screen, R.id.all_chose));

        // Only d2 is checked, so rename is allowed. After confirming, the new name appears in
        // SimWorld and in the grid, and the count returns to 0.
        tap(rv, 1);
        screen.findViewById(R.id.rename).performClick();
        ((EditText) dialog().findViewById(R.id.et_dialog_message_input)).setText("Hall");
        answer(true);
        assertEquals("Hall", cloudName("d2"));
        assertEquals("Hall", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_device_name));
        assertEquals("0 selected", text(screen, R.id.title));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void multiDeleteUnbindsTheCheckedDevicesAndTheCountGoesDownWithThem() {
        MultiDeleteDeviceActivity screen = multi();
        RecyclerView rv = screen.findViewById(R.id.device_recycler);
        tap(rv, 0);
        tap(rv, 2);
        screen.findViewById(R.id.delete).performClick();
        answer(true);
        // d1 and d3 are unbound and leave both the adapter and deviceList, while bob's x9 is
        // untouched. The remaining d2 moves to position 0 and can still be renamed.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of("d2"), ids(DeviceFragment.deviceList));
        assertNull(SimWorld.boundTo("d1"));
        assertNull(SimWorld.boundTo("d3"));
        assertEquals("bob@example.com", SimWorld.boundTo("x9"));
        assertEquals("0 selected", text(screen, R.id.title));

        tap(rv, 0);
        assertEquals("1 selected", text(screen, R.id.title));
        screen.findViewById(R.id.rename).performClick();
        ((EditText) dialog().findViewById(R.id.et_dialog_message_input)).setText("Hall");
        answer(true);
        assertEquals("Hall", cloudName("d2"));
    }

    @Test
    public void multiRenameNeedsExactlyOneChecked() {
        MultiDeleteDeviceActivity screen = multi();
        RecyclerView rv = screen.findViewById(R.id.device_recycler);
        // Counts the dialogs shown so far so the test can prove that neither refused rename opens
        // a dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.rename).performClick();
        idle();
        assertEquals("Select a device first", ShadowToast.getTextOfLatestToast());
        tap(rv, 0);
        tap(rv, 2);
        screen.findViewById(R.id.rename).performClick();
        idle();
        assertEquals("Select only one device to rename", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());

        tap(rv, 2); // d3 unchecked again: d1 is the one checked
        screen.findViewById(R.id.rename).performClick();
        ((EditText) dialog().findViewById(R.id.et_dialog_message_input)).setText("Hall");
        answer(true);
        assertEquals("Hall", cloudName("d1"));
        assertNotEquals("Hall", cloudName("d3"));
    }

    @Test
    public void multiSelectAllRenamesTheOnlyDeviceAndDeletingAllClearsSelectAll() {
        MultiDeleteDeviceActivity screen = multi();
        RecyclerView rv = screen.findViewById(R.id.device_recycler);
        tap(rv, 0);
        tap(rv, 1);
        screen.findViewById(R.id.delete).performClick();
        answer(true);

        screen = multi(); // d3 alone, nothing tapped
        // Select all with a single device leaves exactly one checked, which is what rename needs.
        screen.findViewById(R.id.all_chose).performClick();
        screen.findViewById(R.id.rename).performClick();
        ((EditText) dialog().findViewById(R.id.et_dialog_message_input)).setText("Hall");
        answer(true);
        assertEquals("Hall", cloudName("d3"));
        assertEquals("0 selected", text(screen, R.id.title));

        // The rename reset the selection, so select all checks d3 again. Deleting it empties the
        // list, and the toggle goes back to Select all.
        screen.findViewById(R.id.all_chose).performClick();
        assertEquals("1 selected", text(screen, R.id.title));
        screen.findViewById(R.id.delete).performClick();
        answer(true);
        assertNull(SimWorld.boundTo("d3"));
        assertEquals("Select all", text(screen, R.id.all_chose));
    }
}
