package com.draroren.epublib.epub.objects;

import java.io.InputStream;

/**
 * One file of a book as the reader's web views are given it: its data, media type and text
 * encoding.
 */
public class ResourceResponse {

    private final String mimeType;
    private final String encoding;
    private InputStream data;

    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEnconding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }
}
