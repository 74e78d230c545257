/*
 * Holds one GIF frame's bitmap together with its delay, as a plain data pair.
 */
package com.galvevia.merchant.gifcompress;

import android.graphics.Bitmap;

public  class GifFrame {
    //单帧图片
    public Bitmap image;
    //图片帧延时
    public int delay;

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
}
