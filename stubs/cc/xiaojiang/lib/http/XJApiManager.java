// Placeholder for the platform SDK's cloud API; replaced by the SDK stand-in.
package cc.xiaojiang.lib.http;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

public class XJApiManager {
    public static String getCompany() {
        return SharedPrefUtils.getString("COMPANY");
    }
}
