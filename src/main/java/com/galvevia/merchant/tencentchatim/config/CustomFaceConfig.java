package com.galvevia.merchant.tencentchatim.config;

/**
 * Custom emoji groups for the chat input. The app adds none.
 */
public class CustomFaceConfig {
}
