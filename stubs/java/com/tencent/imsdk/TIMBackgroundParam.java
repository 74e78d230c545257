/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

/** What the app tells the SDK on going to the background (the unread count for an offline-push badge). */
public class TIMBackgroundParam {
    int c2cUnread;

    public void setC2cUnread(int c2cUnread) {
        this.c2cUnread = c2cUnread;
    }
}
