// Stand-in for the platform SDK's callback to the device page's JavaScript.
package cc.xiaojiang.lib.http.control;

import java.util.HashMap;

public interface XJJSCallbackInterface {
    void onFinished(HashMap json);

    void onFinishedWithError(HashMap json, Exception reason);
}
