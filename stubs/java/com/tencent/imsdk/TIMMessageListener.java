/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

import java.util.List;

/** Told of messages other users sent to the logged-in user; returning true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
