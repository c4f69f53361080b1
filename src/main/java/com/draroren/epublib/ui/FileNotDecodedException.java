package com.draroren.epublib.ui;

/**
 * A file of the book could not be decrypted with this device's DRM password.
 */
public class FileNotDecodedException extends Exception {

    public FileNotDecodedException() {
        super("The book's file could not be decoded");
    }
}
