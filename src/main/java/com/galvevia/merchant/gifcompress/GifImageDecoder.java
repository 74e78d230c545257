/*
 * Parses a GIF stream block by block while keeping one ARGB canvas of the logical screen size.
 * Each image is decoded from its LZW data into colour indexes and painted onto the canvas through
 * its local or the global colour table. The canvas is then copied out as a Bitmap frame, carrying
 * the delay from the preceding graphic control extension, and disposed as that extension asked.
 * Those extension values apply to the next image only. Frames exist only after read, and each read
 * replaces them.
 */
package com.galvevia.merchant.gifcompress;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a whole GIF into full-size frames (each frame drawn over the previous ones as the GIF's
 * disposal rules say) with their delays.
 */
public class GifImageDecoder {
    private static final int MAX_STACK_SIZE = 4096;

    private InputStream in;
    private int width;
    private int height;
    private int[] globalColorTable;
    private final List<GifFrame> mGifFrames = new ArrayList<>();

    // state of the graphic control extension for the next image
    private int dispose = 0;
    private boolean transparency = false;
    private int transIndex = 0;
    private int delay = 0;

    /**
     * Decodes the stream (and closes it). Throws on a stream that is not a GIF or ends early.
     */
    public void read(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException("no gif stream");
        }
        in = new BufferedInputStream(is);
        // Clearing first means a second read replaces the first read's frames instead of adding to
        // them.
        mGifFrames.clear();
        try {
            readHeader();
            // Starts all zero, which is fully transparent, so areas the first image does not cover
            // stay transparent.
            int[] canvas = new int[width * height];
            boolean done = false;
            while (!done) {
                // 0x2c starts an image descriptor, 0x21 an extension whose next byte is its label
                // (0xf9 for graphic control), and 0x3b the trailer.
                int code = readByte();
                switch (code) {
                    case 0x2c:
                        // readImage returns the canvas the next image is drawn on, which is a
                        // saved copy when disposal 3 restores the earlier state.
                        canvas = readImage(canvas);
                        break;
                    case 0x21:
                        if (readByte() == 0xf9) {
                            readGraphicControl();
                        } else {
                            skipBlocks();
                        }
                        break;
                    case 0x3b:
                        done = true;
                        break;
                    default:
                        // Stray bytes between blocks are skipped, as decoders usually do.
                        break;
                }
            }
        } finally {
            in.close();
        }
    }

    public int getFrameCount() {
        return mGifFrames.size();
    }

    /**
     * Delay after frame n in milliseconds, -1 for no such frame.
     */
    public int getDelay(int n) {
        return n >= 0 && n < mGifFrames.size() ? mGifFrames.get(n).delay : -1;
    }

    /**
     * Returns the decoder's own list, so a caller's changes and the next read both act on the same
     * list.
     */
    public List<GifFrame> getmGifFrames() {
        return mGifFrames;
    }

    private void readHeader() throws IOException {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        if (!id.toString().startsWith("GIF")) {
            throw new IOException("not a gif");
        }
        width = readShort();
        height = readShort();
        int packed = readByte();
        readByte(); // background colour index
        readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The low 3 bits n give 2^(n+1) entries; for example n=7 gives 2 << 7 = 256.
            globalColorTable = readColorTable(2 << (packed & 7));
        }
    }

    private void readGraphicControl() throws IOException {
        readByte(); // block size
        int packed = readByte();
        // The disposal method sits in bits 2 to 4: 2 clears the frame's area afterwards, 3
        // restores what was there before, and other values leave the drawing in place.
        dispose = (packed & 0x1c) >> 2;
        transparency = (packed & 1) != 0;
        delay = readShort() * 10;
        transIndex = readByte();
        readByte(); // block terminator
    }

    private int[] readImage(int[] canvas) throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
        if (colorTable == null) {
            throw new IOException("gif without colour table");
        }
        byte[] pixels = decodeLzw(iw * ih);

        // For disposal 3 the canvas as it was before this image is saved, so the next image starts
        // from it.
        int[] previous = dispose == 3 ? canvas.clone() : null;
        int pass = 1;
        int inc = 8;
        int iline = 0;
        // Decode row i maps to a screen row; with interlacing and ih=10 the order is 0, 8 (pass
        // 1), then 4 (pass 2), then 2, 6 (pass 3), then 1, 3, 5, 7, 9 (pass 4).
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        default:
                            iline = 1;
                            inc = 2;
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            int y = iy + line;
            // Uses continue rather than break, because with interlacing a later decode row can
            // still land inside the screen.
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw; x++) {
                int cx = ix + x;
                if (cx >= width) {
                    break;
                }
                int index = pixels[i * iw + x] & 0xff;
                // Transparent pixels keep whatever the canvas already holds, which lets a frame
                // draw only its changes.
                if (transparency && index == transIndex) {
                    continue;
                }
                canvas[y * width + cx] = index < colorTable.length ? colorTable[index] : 0;
            }
        }
        // The bitmap takes its pixels from the canvas as it is now, so the disposal below shapes
        // only later frames.
        Bitmap frame = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
        mGifFrames.add(new GifFrame(frame, delay));

        int[] next = canvas;
        if (dispose == 2) {
            // restore the frame's area to the background (transparent)
            for (int y = iy; y < Math.min(iy + ih, height); y++) {
                Arrays.fill(next, y * width + ix, y * width + Math.min(ix + iw, width), 0);
            }
        } else if (dispose == 3 && previous != null) {
            next = previous;
        }
        // The graphic control values belong to this image only; a next image without its own
        // extension gets no disposal, no transparency and a delay of 0.
        dispose = 0;
        transparency = false;
        delay = 0;
        return next;
    }

    /**
     * Decodes the image's LZW data into npix colour indexes (missing pixels stay 0).
     */
    private byte[] decodeLzw(int npix) throws IOException {
        // The minimum code size: for 8-bit indexes it is 8, which gives clear code 256, end code
        // 257 and a first free table slot of 258.
        int dataSize = readByte();
        byte[] data = readBlocks();
        byte[] pixels = new byte[npix];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        // Strings are expanded last pixel first; the stack reverses them and gives out one pixel
        // per turn of the outer loop.
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        // Each turn either pulls another data byte into datum, reads a code and expands it onto
        // the stack, or pops one pixel; running out of data or reaching the end code stops early,
        // and the remaining pixels stay 0.
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (bi >= data.length) {
                        break;
                    }
                    datum += (data[bi++] & 0xff) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code that is not yet in the table stands for the previous string plus that
                // string's first pixel.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                // Once 4096 entries exist the table stops growing, and codes stay 12 bits until a
                // clear code arrives.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The code width grows when the next slot reaches a power of two: with 9-bit
                    // codes, available reaching 512 makes codeSize 10 and codeMask 511 + 512 =
                    // 1023.
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        return pixels;
    }

    private int[] readColorTable(int entries) throws IOException {
        int[] table = new int[entries];
        for (int i = 0; i < entries; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private byte[] readBlocks() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int size;
        // The data is a chain of sub-blocks, each prefixed by its length; a length of 0 ends the
        // chain.
        while ((size = readByte()) > 0) {
            byte[] block = new byte[size];
            readFully(block);
            bos.write(block);
        }
        return bos.toByteArray();
    }

    private void skipBlocks() throws IOException {
        int size;
        while ((size = readByte()) > 0) {
            readFully(new byte[size]);
        }
    }

    private void readFully(byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int n = in.read(buffer, off, buffer.length - off);
            if (n < 0) {
                throw new IOException("gif ends early");
            }
            off += n;
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("gif ends early");
        }
        return b;
    }

    private int readShort() throws IOException {
        return readByte() | (readByte() << 8);
    }
}
