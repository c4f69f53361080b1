/*
 * Callbacks for driving playback of book content: preparing a spine item and chapter split into
 * pieces from a start sentence, transport and paragraph controls, speed, piece text updates and
 * readiness.
 */
package com.draroren.epublib.service;

import java.util.Map;

public interface EpubMediaServiceListener {

    void prepare(String spine, String chapter, int totalPieces, int startSent);

    void play(int result);

    void play();

    void pause();

    void stop();

    void skipToNext();

    void skipToPrevious();

    void skipToNextParagraph();

    void skipToPreviousParagraph();

    void initializeMediaController(float startSpeed, EpubMediaControllerCallback callback);

    void setPlaybackSpeed(float speed);

    void updateMap(Map<Integer, String> pieces);

    void allReady();

}
