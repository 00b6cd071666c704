// Stand-in for the platform SDK's attribute-set payload builder.
package cc.xiaojiang.lib.ble;

public class PayLoadUtils {
    /** Payload of a set: {typeId, attrId, value}. */
    public static byte[] setData(byte typeId, byte attrId, byte value) {
        return new byte[]{typeId, attrId, value};
    }
}
