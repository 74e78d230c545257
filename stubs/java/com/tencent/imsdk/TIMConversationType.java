/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
