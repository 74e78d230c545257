/*
 * Shrinks a GIF by dropping frames when it is over a size threshold, then returns the bytes of the
 * file to use. compressGifToByte measures the file and, if needed, hands the path to
 * compressGifToFile. That method decodes the frames once, then repeatedly re-encodes a thinner
 * subset through compress into one cache file until it is small enough. The static originalSize is
 * written by compressGifToByte and read by the stop test, so that method must run first.
 */
package com.galvevia.merchant.gifcompress;

import android.net.Uri;
import android.util.Log;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.util.NullUtil;

public class GifCompress {
  private static final int MAX_SIZE = 6;
  private static final int MiX_SIZE = 3;

  private static final String TAG = "GifCompress";
  private static int originalSize;

  public static byte[] compressGifToByte(String path) {
    File originalFile = new File(path);
    // Whole megabytes, rounded down: a 5,000,000-byte file gives 4, which exceeds 3 and triggers
    // compression, while 4,000,000 bytes gives 3 and is read unchanged.
    originalSize = (int) originalFile.length() / 1024 / 1024;
    LogUtil.i(TAG, "原文件的大小" + originalSize);
    if (originalSize > MiX_SIZE) {
      path = compressGifToFile(path);
    }
    byte[] compressedBytes = null;
    // An empty path, returned when the source file does not exist, makes the method return null.
    if (!NullUtil.isStringEmpty(path)) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      {
        try {
          FileInputStream fis = new FileInputStream(path);
          byte[] buffer = new byte[1024];
          int len = 0;

          while (-1 != (len = fis.read(buffer))) {
            bos.write(buffer, 0, len);
          }
          bos.close();
          fis.close();
        } catch (Exception e) {
        }
      }
      compressedBytes = bos.toByteArray();
    }
    return compressedBytes;
  }

  private static String compressGifToFile(String path) {
    GifImageDecoder gifDecoder = new GifImageDecoder();

    FileInputStream srcGifStream = null;
    File srcFile = new File(path);
    if (!srcFile.exists()) return "";
    try {
      srcGifStream = new FileInputStream(path);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    try {
      gifDecoder.read(srcGifStream);
    } catch (IOException e) {
      e.printStackTrace();
    }
    Log.e(TAG, "抽帧前文件大小:  " + srcFile.length() + "帧数：" + gifDecoder.getFrameCount());
    File file = MyApplication.getInstance().getExternalCacheDir();
    Uri output =
        new Uri.Builder()
            .scheme("file")
            .appendPath(file.getAbsolutePath())
            .appendPath(String.format(Locale.US, "%s.gif", System.currentTimeMillis()))
            .build();
    File outFile;
    int step = 1;
    List<GifFrame> gifFrameList = new ArrayList<>();
    // Drop more frames on each pass until the output is small enough or only one frame remains
    do {
      // Every pass writes to the same path, built once above from the current time, so each
      // attempt overwrites the last.
      outFile = new File(output.getPath());
      gifFrameList.clear();
      step = step + 1;
      // With step 2 on the first pass this keeps frames 0, 2, 4 and so on, and with step 3 it
      // keeps 0, 3, 6.
      for (int i = 0; i < gifDecoder.getFrameCount(); i = i + step) {
        gifFrameList.add(gifDecoder.getmGifFrames().get(i));
      }
      // The loop stops at half of originalSize when that exceeds 6, otherwise at 3. For example, a
      // 10 MB source stops once the output is at most 5 whole MB.
      compress(outFile, gifDecoder, step, gifFrameList);
      Log.e(TAG, "抽帧后文件大小:  " + outFile.length() + "帧数：" + gifDecoder.getFrameCount() );
      Log.e(TAG, outFile.length() / 1024 / 1024 + "");
    } while (gifFrameList.size() > 1
        && (int) outFile.length() / 1024 / 1024 > ((originalSize > MAX_SIZE) ? originalSize / 2 : MiX_SIZE));
    String returnStr = "";
    if (outFile.exists()) returnStr = outFile.getAbsolutePath();
    return returnStr;
  }

  private static void compress(
      File outFile, GifImageDecoder gifDecoder, int step, List<GifFrame> gifFrameList) {
    AnimatedGifEncoder animatedGifEncoder = new AnimatedGifEncoder();
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(outFile);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    animatedGifEncoder.start(os);
    for (int i = 0; i < gifFrameList.size(); i++) {
      animatedGifEncoder.addFrame(gifFrameList.get(i).image);
      // The delay is multiplied by step to make up for the frames skipped between kept ones.
      animatedGifEncoder.setDelay(gifDecoder.getDelay(i) * step);
      animatedGifEncoder.setRepeat(0);
    }
    animatedGifEncoder.finish();
  }
}
