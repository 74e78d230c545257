/*
 * Declares the "Oss" name and three snake-case String constants beside it.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiOss {

    String MOD_NAME = "Oss";

    String GET_CONFIG = "get_config";
    String MALL_IMAGE_CALL_BACK = "mall_image_call_back";
    String MALL_VIDEO_CALL_BACK = "mall_video_call_back";

}
