package com.galvevia.merchant.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells a file's real type from its first bytes (its signature), not from its name.
 */
public class CheckExcelFileTypeUtil {

    /** Hex signature prefix to type. */
    private static final Map<String, String> FILE_TYPES = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this order, and the first prefix that matches wins. No key here is a
        // prefix of another, so order only matters once one is.
        FILE_TYPES.put("ffd8ff", "jpg");
        FILE_TYPES.put("89504e47", "png");
        FILE_TYPES.put("47494638", "gif");
        FILE_TYPES.put("49492a00", "tif");
        FILE_TYPES.put("4d4d002a", "tif");
        FILE_TYPES.put("424d", "bmp");
        FILE_TYPES.put("52494646", "webp");
        FILE_TYPES.put("d0cf11e0", "xls");
        FILE_TYPES.put("504b0304", "xlsx");
        FILE_TYPES.put("25504446", "pdf");
    }

    /**
     * "jpg", "png", "gif", "tif", "bmp", "mp4", ... or null when the file cannot be read or its
     * signature is unknown.
     */
    public static String getFileType(String path) {
        // A single read may return fewer than 12 bytes. Only the bytes actually read are turned
        // into hex and compared.
        byte[] head = new byte[12];
        int read;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            read = is.read(head);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // An empty file makes read return -1, so it also ends here with null.
        if (read < 4) {
            return null;
        }
        // MP4 and other ISO media files carry "ftyp" at offset 4.
        if (read >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
            return "mp4";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < read; i++) {
            // The & 0xff stops a negative byte from sign-extending, so (byte) 0xd8 (-40) prints as
            // "d8". Locale.US keeps the digits ASCII.
            hex.append(String.format(Locale.US, "%02x", head[i] & 0xff));
        }
        String headHex = hex.toString();
        for (Map.Entry<String, String> entry : FILE_TYPES.entrySet()) {
            if (headHex.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
