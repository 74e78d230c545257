package com.galvevia.merchant.gifcompress;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes frames as an animated GIF89a. Colours are reduced to a fixed 256-colour palette
 * (3 bits red, 3 bits green, 2 bits blue) shared by all frames; fully transparent pixels get a
 * transparent index. A frame is written when the next one is added or at finish, so setDelay and
 * setRepeat called right after addFrame still apply to that frame.
 */
public class AnimatedGifEncoder {
    /** Palette index used for transparent pixels (its colour, pure blue, is otherwise unused). */
    private static final int TRANSPARENT_INDEX = 3;

    private OutputStream out;
    private boolean started = false;
    private boolean firstFrame = true;
    private int width;
    private int height;
    /** Delay of the frame being held, in 1/100 s. */
    private int delay = 0;
    /** -1 plays once, 0 loops forever, n loops n times. */
    private int repeat = -1;
    private byte[] pendingPixels;
    private boolean pendingTransparent;

    /**
     * Delay after the current frame, in milliseconds.
     */
    public void setDelay(int ms) {
        // Stored in 1/100 s and rounded: 35 ms becomes 4, 4 ms becomes 0.
        delay = Math.round(ms / 10.0f);
    }

    /**
     * 0 loops forever, n > 0 plays n extra times, -1 plays once. Must be set before the first
     * frame is written.
     */
    public void setRepeat(int iter) {
        // Negative values leave the current setting untouched.
        if (iter >= 0) {
            repeat = iter;
        }
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        started = true;
        firstFrame = true;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /**
     * Adds a frame; the first frame fixes the size of the animation, later frames are drawn at
     * that size from their top-left corner.
     */
    public boolean addFrame(Bitmap image) {
        if (image == null || !started) {
            return false;
        }
        try {
            if (pendingPixels != null) {
                // The held frame is written now, with whatever delay is current, before this frame
                // takes its place.
                writePending();
            }
            // Only the first frame sets the size; it is kept from then on.
            if (width == 0) {
                width = image.getWidth();
                height = image.getHeight();
            }
            // The row stride is the first frame's width. Pixels a smaller image leaves uncovered
            // stay 0, which is alpha 0, so they become transparent. A larger image is cropped.
            int[] argb = new int[width * height];
            int w = Math.min(width, image.getWidth());
            int h = Math.min(height, image.getHeight());
            image.getPixels(argb, 0, width, 0, 0, w, h);
            byte[] indexed = new byte[width * height];
            boolean transparent = false;
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                // Only alpha exactly 0 counts as transparent; partly transparent pixels keep their
                // colour as if they were opaque.
                if ((c >>> 24) == 0) {
                    indexed[i] = (byte) TRANSPARENT_INDEX;
                    transparent = true;
                } else {
                    int r = (c >> 16) & 0xff;
                    int g = (c >> 8) & 0xff;
                    int b = c & 0xff;
                    // Keeps the top 3, 3 and 2 bits: r=200, g=100, b=255 gives 192|12|3 = 207.
                    int index = ((r >> 5) << 5) | ((g >> 5) << 2) | (b >> 6);
                    // An opaque pure blue would collide with the transparent index, so it becomes
                    // index 2 and shows as blue 170 instead of 255.
                    if (index == TRANSPARENT_INDEX) {
                        index = TRANSPARENT_INDEX - 1;
                    }
                    indexed[i] = (byte) index;
                }
            }
            pendingPixels = indexed;
            pendingTransparent = transparent;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the last frame and the trailer and flushes the stream (it is not closed).
     */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            if (pendingPixels != null) {
                writePending();
            }
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writePending() throws IOException {
        if (firstFrame) {
            writeShort(width);
            writeShort(height);
            // global colour table of 256 entries
            out.write(0x80 | 0x70 | 0x07);
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                // Inverse of the quantisation: index 207 gives 6*255/7 = 218, 3*255/7 = 109 and
                // 3*255/3 = 255.
                out.write(((i >> 5) & 0x07) * 255 / 7);
                out.write(((i >> 2) & 0x07) * 255 / 7);
                out.write((i & 0x03) * 255 / 3);
            }
            // The loop extension goes out only with the first frame, so setRepeat after that has
            // no effect; without it the file carries no loop count.
            if (repeat >= 0) {
                out.write(0x21);
                out.write(0xff);
                out.write(11);
                writeString("NETSCAPE2.0");
                out.write(3);
                out.write(1);
                writeShort(repeat);
                out.write(0);
            }
            firstFrame = false;
        }
        // graphic control extension: restore to background after each frame
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // Disposal method 2 in bits 2-4 plus the transparency flag in bit 0: 9 with transparency,
        // 8 without.
        out.write((2 << 2) | (pendingTransparent ? 1 : 0));
        writeShort(delay);
        out.write(pendingTransparent ? TRANSPARENT_INDEX : 0);
        out.write(0);
        // image descriptor
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // No local colour table and no interlace, so every frame uses the global palette.
        out.write(0);
        // Code size 8 matches the 256-entry palette: the clear code is 256, the end code 257, and
        // codes start at 9 bits.
        writeLzw(pendingPixels, 8);
        pendingPixels = null;
    }

    /**
     * GIF LZW: variable code size from minCodeSize+1 up to 12 bits, a clear code when the table
     * is full, data in sub-blocks of at most 255 bytes.
     */
    private void writeLzw(byte[] pixels, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int clearCode = 1 << minCodeSize;
        int eoiCode = clearCode + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = eoiCode + 1;
        Map<Integer, Integer> table = new HashMap<>();
        int bitBuffer = 0;
        int bitCount = 0;

        // a clear code first
        bitBuffer |= clearCode << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            data.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        // An empty frame emits only the clear and end codes.
        int prefix = pixels.length > 0 ? pixels[0] & 0xff : -1;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xff;
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            // Emit the longest string matched so far, then start a new one at k.
            bitBuffer |= prefix << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                data.write(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
            // At 4096 entries the table is full. Emit a clear code at the current width, restart
            // at minCodeSize + 1 bits, and add no entry for this key.
            if (nextCode < 4096) {
                table.put(key, nextCode);
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                nextCode++;
            } else {
                bitBuffer |= clearCode << bitCount;
                bitCount += codeSize;
                while (bitCount >= 8) {
                    data.write(bitBuffer & 0xff);
                    bitBuffer >>>= 8;
                    bitCount -= 8;
                }
                table.clear();
                codeSize = minCodeSize + 1;
                nextCode = eoiCode + 1;
            }
            prefix = k;
        }
        if (prefix >= 0) {
            bitBuffer |= prefix << bitCount;
            bitCount += codeSize;
        }
        while (bitCount >= 8) {
            data.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        bitBuffer |= eoiCode << bitCount;
        bitCount += codeSize;
        // Pads the last partial byte with zero bits.
        while (bitCount > 0) {
            data.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        byte[] bytes = data.toByteArray();
        // Each sub-block is preceded by its length: 600 bytes go out as blocks of 255, 255 and 90.
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int len = Math.min(255, bytes.length - offset);
            out.write(len);
            out.write(bytes, offset, len);
        }
        // A zero-length block ends the image data.
        out.write(0);
    }

    /**
     * Little-endian, as GIF stores 16-bit values: 300 is written as 0x2C, 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * One byte per char, so only ASCII text comes out right.
     */
    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
