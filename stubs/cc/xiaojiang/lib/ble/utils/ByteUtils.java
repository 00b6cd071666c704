// Stand-in for the platform SDK's hex helpers.
package cc.xiaojiang.lib.ble.utils;

public class ByteUtils {
    /** One byte as two lowercase hex digits: 10 -> "0a". */
    public static String string2x(int value) {
        return String.format("%02x", value & 0xff);
    }

    /** "0a0b" -> {10, 11}. */
    public static byte[] hexStrToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** value in lowercase hex, left-padded with zeros to width digits. */
    public static String intToHex(int value, int width) {
        StringBuilder s = new StringBuilder(Integer.toHexString(value));
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }
}
