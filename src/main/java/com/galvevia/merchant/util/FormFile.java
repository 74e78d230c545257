package com.galvevia.merchant.util;

import java.io.InputStream;

/**
 * One file part of a multipart upload: its content stream, file name, form field name and
 * content type, plus the upload progress (0 to 100) the picture lists keep with it.
 */
public class FormFile {
    /**
     * FormPost reads this stream to the end and closes it, so one FormFile can be posted only
     * once.
     */
    private InputStream inStream;
    private String fileName;
    private String parameterName;
    /**
     * A null or empty contentType keeps this default.
     */
    private String contentType = "application/octet-stream";
    private int progress;

    /**
     * Leaves the stream null, so FormPost rejects such a file with "no file content".
     */
    public FormFile() {
    }

    public FormFile(InputStream inStream, String fileName, String parameterName, String contentType) {
        this.inStream = inStream;
        this.fileName = fileName;
        this.parameterName = parameterName;
        if (contentType != null && contentType.length() > 0) {
            this.contentType = contentType;
        }
    }

    public InputStream getInStream() {
        return inStream;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
