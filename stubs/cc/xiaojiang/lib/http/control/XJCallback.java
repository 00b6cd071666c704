// Stand-in for the platform SDK's generic result callback.
package cc.xiaojiang.lib.http.control;

public interface XJCallback<T> {
    void onSuccess(T data);

    void onFailure(Exception reason);
}
