package com.gartara.jhome.activity.ble.action;

import java.util.Map;

import cc.xiaojiang.lib.http.control.DeviceWebData;

/**
 * The device state a device page shows, kept by its presenter.
 */
public interface WebDataSource {
    /** "1" no BLE, "2" location off or not allowed, "3" Bluetooth off, "4" ready. */
    String bleState();

    String bleConnectState();

    Map data();

    DeviceWebData.DeviceInfo info();

    DeviceWebData.H5OtaInfo otaInfo();
}
