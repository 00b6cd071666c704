// Stand-in for the platform SDK's size helper.
package cc.xiaojiang.lib.http.control;

import android.content.res.Resources;

public class SizeUtils {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
