// Stand-in for the platform SDK's scan state.
package cc.xiaojiang.lib.ble.scan;

public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
