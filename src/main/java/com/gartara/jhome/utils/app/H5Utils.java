package com.gartara.jhome.utils.app;

import cc.xiaojiang.lib.ble.OtaInfo;
import cc.xiaojiang.lib.http.control.DeviceWebData;

/**
 * Turns the cloud's firmware offer into the firmware info the device page shows.
 */
public class H5Utils {

    /**
     * The offered firmware is the MCU's if there is one, else the module's. Without an offer the
     * remind type is 0, the version is the device's current one and no version is available.
     */
    public static DeviceWebData.H5OtaInfo otaToH5(OtaInfo otaInfo) {
        OtaInfo.ContentBean content = otaInfo.getContent();
        if (content == null || (content.getMcu() == null && content.getModule() == null)) {
            String version = otaInfo.getMcuVersion() != null ? otaInfo.getMcuVersion() : otaInfo.getModuleVersion();
            return new DeviceWebData.H5OtaInfo(0, version, null, null, null);
        }
        boolean mcu = content.getMcu() != null;
        String version = mcu ? otaInfo.getMcuVersion() : otaInfo.getModuleVersion();
        String availableVersion = mcu ? content.getMcu().getVersion() : content.getModule().getVersion();
        return new DeviceWebData.H5OtaInfo(content.getRemindType(), version, availableVersion,
                content.getUpdateDetail(), content.getForceUpgradeDescription());
    }
}
