package com.draroren.content.base.model;

/**
 * Where a content's file is downloaded from.
 */
public class ContentUrl {
    private final String url;

    public ContentUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
