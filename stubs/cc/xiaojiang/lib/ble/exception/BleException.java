// Stand-in for the platform SDK's BLE error.
package cc.xiaojiang.lib.ble.exception;

public class BleException extends Exception {
    private final int code;

    public BleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
