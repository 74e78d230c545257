/* Stand-in for ShareSDK (cn.sharesdk): only the members this app calls. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Share to WeChat Moments. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
