package com.draroren.contentquiz.model;

import com.draroren.content.base.base.BaseAttempts;

import java.util.Date;
import java.util.List;

/**
 * One attempt at a quiz: when it was made, its score, the time it took and the answers given.
 */
public class ContentAttempts extends BaseAttempts {

    private final Date attemptDate;
    private final int score;
    private final int totalTime;
    private final List<ContentResponses> contentResponsesList;

    public ContentAttempts(Date attemptDate, int score, int totalTime, List<ContentResponses> contentResponsesList) {
        this.attemptDate = attemptDate;
        this.score = score;
        this.totalTime = totalTime;
        this.contentResponsesList = contentResponsesList;
    }

    public Date getAttemptDate() {
        return attemptDate;
    }

    public int getScore() {
        return score;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public List<ContentResponses> getContentResponsesList() {
        return contentResponsesList;
    }
}
