/*
 * The device operations a device page's JavaScript bridge passes to its presenter. Each operation
 * answers through the given XJJSCallbackInterface. deviceOta also takes a second callback for
 * progress, and deviceRename answers nothing.
 */
package com.gartara.jhome.activity.ble.action;

import java.util.HashMap;

import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;

/**
 * The device calls of a device page, answered by its presenter.
 */
public interface WebDelegate {
    void deviceBleConnect(XJJSCallbackInterface callback);

    void deviceDataGet(HashMap dataJson, XJJSCallbackInterface callback);

    void deviceDataGetSnapshot(XJJSCallbackInterface callback);

    void deviceDataSet(HashMap dataJson, XJJSCallbackInterface callback);

    void deviceOta(XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback);

    void deviceRename(String name);
}
