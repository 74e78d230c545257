/*
 * Holds the configs handed to TUIKit.init; each setter returns this, so the calls can be chained.
 */
package com.galvevia.merchant.tencentchatim.config;

import com.tencent.imsdk.TIMSdkConfig;

/**
 * Settings handed to TUIKit.init: the IM SDK's config, the general and the custom-face configs.
 */
public class TUIKitConfigs {
    private TIMSdkConfig sdkConfig;
    private GeneralConfig generalConfig;
    private CustomFaceConfig customFaceConfig;

    /**
     * Null unless it has been set; in that case TUIKit.init builds an SDK config from its
     * sdkAppID.
     */
    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(TIMSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }
}
