// Stand-in for the platform SDK's BLE data listener (a lambda in the app).
package cc.xiaojiang.lib.ble.callback;

import java.util.List;

import cc.xiaojiang.lib.ble.data.AttrModel;

public interface DataChangeListener {
    /** cmd 3 = attribute report, -124 = snapshot answer (all attributes), -126 = query answer. */
    void onDataChanged(int cmd, List<AttrModel> attrModels);
}
