package com.draroren.content.base.utils;

/**
 * Posted on the bus when the player of a content starts or stops playing.
 */
public class MediaEvent {

    private final int contentId;
    private final boolean playing;

    public MediaEvent(int contentId, boolean playing) {
        this.contentId = contentId;
        this.playing = playing;
    }

    public int getContentId() {
        return contentId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
