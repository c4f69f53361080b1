package com.draroren.content.base.model;

import com.draroren.content.base.values.POINT_TYPE;

/**
 * A point rule of a content: the points it gives, of one kind, and the rule's parameter.
 */
public class ContentPoints extends Points {

    private final int param;

    public ContentPoints(int typeId, POINT_TYPE type, int points, int param) {
        super(typeId, type, points);
        this.param = param;
    }

    public int getParam() {
        return param;
    }
}
