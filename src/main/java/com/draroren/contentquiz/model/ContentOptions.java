package com.draroren.contentquiz.model;

/**
 * One option chosen in a quiz answer, with the option it relates to (null when none).
 */
public class ContentOptions {

    private final Integer idRelation;
    private final Integer idOption;

    public ContentOptions(Integer idRelation, Integer idOption) {
        this.idRelation = idRelation;
        this.idOption = idOption;
    }

    public Integer getIdOption() {
        return idOption;
    }

    public Integer getIdRelation() {
        return idRelation;
    }
}
