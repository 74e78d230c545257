/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

public enum TIMElemType {
    /**
     * Only two kinds here; the SDK also has image, sound, file and other element types.
     */
    Text, Custom
}
