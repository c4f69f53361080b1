package com.draroren.epublib.service;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Receives the playback states of the book's text-to-speech from BackgroundEpubService.
 */
public interface EpubMediaControllerCallback {

    void onPlaybackStateChanged(PlaybackStateCompat state);
}
