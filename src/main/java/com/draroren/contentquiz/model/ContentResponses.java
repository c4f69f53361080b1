package com.draroren.contentquiz.model;

import java.util.List;

/**
 * The answer to one question of a quiz attempt: the options chosen for it.
 */
public class ContentResponses {

    private final int idQuestion;
    private final List<ContentOptions> contentOptionsList;

    public ContentResponses(int idQuestion, List<ContentOptions> contentOptionsList) {
        this.idQuestion = idQuestion;
        this.contentOptionsList = contentOptionsList;
    }

    public int getIdQuestion() {
        return idQuestion;
    }

    public List<ContentOptions> getContentOptionsList() {
        return contentOptionsList;
    }
}
