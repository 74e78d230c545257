/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

/** App-defined payload (bytes) with a readable description for lists and notifications. */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
