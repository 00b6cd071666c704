// Stand-in for the platform SDK's device attribute (id + value).
package cc.xiaojiang.lib.ble.data;

public class AttrModel {
    private final String attrId;
    private final Object value;

    public AttrModel(String attrId, Object value) {
        this.attrId = attrId;
        this.value = value;
    }

    /** Two lowercase hex digits, e.g. "0a" for attribute 10 (same form as ByteUtils.string2x). */
    public String getAttrId() {
        return attrId;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return attrId + "=" + value;
    }
}
