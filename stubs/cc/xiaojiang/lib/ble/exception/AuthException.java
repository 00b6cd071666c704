// Stand-in for the platform SDK's BLE authentication error.
package cc.xiaojiang.lib.ble.exception;

public class AuthException extends BleException {
    public AuthException(int code, String message) {
        super(code, message);
    }
}
