/*
 * Builds a multipart/form-data request from text fields and files and sends it synchronously
 * through the shared OkHttp client. Every file is read fully into memory first so the total byte
 * count is known. Each file part is an anonymous RequestBody that writes its bytes in 8 KB chunks
 * and reports progress through UploadListener. onUploadComplete fires only after a successful
 * status, and then the reply body is returned as text.
 */
package com.galvevia.merchant.util;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Posts form fields and files as multipart/form-data, reporting the bytes sent.
 */
public class FormPost {

    /**
     * Upload progress. onUploading gets the percent of all files sent; it stays below 100 until
     * the server has answered, so a picture only counts as uploaded once the reply is handled.
     */
    public interface UploadListener {
        void onUploading(int progress);

        /**
         * Bytes of the current file written so far, and that file's full size.
         */
        void onSingleUploading(int uploadSize, int fileSize);

        void onSingleUploadComplete();

        /**
         * Called only after a 2xx status, before the body is read.
         */
        void onUploadComplete();
    }

    /**
     * Sends the request and returns the response body text. Blocks: callers run it off the UI
     * thread.
     */
    public static String post(String url, Map<String, String> params, List<FormFile> files,
                              final UploadListener listener) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Fields with a null value are left out entirely rather than sent empty.
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        long total = 0;
        // Every stream is consumed and closed here, before anything is sent, so a FormFile's
        // stream can be posted only once. Each whole file is held in memory.
        byte[][] contents = new byte[files.size()][];
        for (int i = 0; i < files.size(); i++) {
            contents[i] = readAll(files.get(i).getInStream());
            total += contents[i].length;
        }
        // The floor of 1 avoids division by zero when every file is empty. In that case sent stays
        // 0 and progress reports 0.
        final long allBytes = Math.max(total, 1);
        // A one-element array lets every anonymous part add to one shared counter across all
        // files.
        final long[] sent = {0};
        for (int i = 0; i < files.size(); i++) {
            final FormFile file = files.get(i);
            final byte[] content = contents[i];
            final MediaType type = MediaType.parse(file.getContentType());
            builder.addFormDataPart(file.getParameterName(), file.getFileName(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    // A fixed length lets the multipart body know its full size before writing.
                    return content.length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    int offset = 0;
                    while (offset < content.length) {
                        int len = Math.min(8192, content.length - offset);
                        sink.write(content, offset, len);
                        offset += len;
                        // Worked example with files of 30000 and 10000 bytes: allBytes is 40000.
                        // After the first file's last chunk, sent is 30000, which reports 75.
                        // After the second file, the raw value of 100 is capped to 99.
                        sent[0] += len;
                        if (listener != null) {
                            listener.onSingleUploading(offset, content.length);
                            listener.onUploading((int) Math.min(99, sent[0] * 100 / allBytes));
                        }
                    }
                    if (listener != null) {
                        listener.onSingleUploadComplete();
                    }
                }
            });
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Response response = OKhttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException carrying the code, and onUploadComplete
                // is skipped.
                throw new IOException("fail status=" + response.code());
            }
            if (listener != null) {
                listener.onUploadComplete();
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            // Closes the response on both the return and the throw paths.
            response.close();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        if (is == null) {
            // A missing stream fails the whole post instead of sending an empty part.
            throw new IOException("no file content");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            // Closes the stream even when a read fails.
            is.close();
        }
        return bos.toByteArray();
    }
}
