/*
 * Carries a device with a device path, an action path, a params string and a root flag. Lombok
 * @Data generates the accessors, equals, hashCode and toString, and @NoArgsConstructor adds the
 * empty constructor.
 */
package com.gartara.jhome.activity.device;

import android.app.Activity;

import cc.xiaojiang.lib.http.model.Device;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserEvent {
    private Activity activity;
    private Device device;
    private String devicePath;
    private String actionPath;
    private String params;
    private boolean isRoot;

    /**
     * Sets every field except activity, which stays null until its setter is called.
     */
    public UserEvent(Device device, String devicePath, String actionPath, String params, boolean isRoot) {
        this.device = device;
        this.devicePath = devicePath;
        this.actionPath = actionPath;
        this.params = params;
        this.isRoot = isRoot;
    }
}
