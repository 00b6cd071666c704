// Stand-in for the platform SDK's cloud-call callback.
package cc.xiaojiang.lib.http.core;

public interface HttpModelCallback<T> {
    /** tag = name of the call, e.g. "login". */
    void onSuccess(String tag, T data);

    void onError(String tag, HttpException e);
}
