package com.draroren.content.base.model;

import com.draroren.content.base.values.POINT_TYPE;

/**
 * Points the user has earned on a content.
 */
public class UserPoints extends Points {

    public UserPoints(int typeId, POINT_TYPE type, int points) {
        super(typeId, type, points);
    }
}
