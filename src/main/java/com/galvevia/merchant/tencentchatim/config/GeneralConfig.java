package com.galvevia.merchant.tencentchatim.config;

/**
 * General chat-kit settings. The app sets none, so it only takes the defaults.
 */
public class GeneralConfig {
}
