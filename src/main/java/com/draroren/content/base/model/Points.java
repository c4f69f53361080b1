/*
 * Holds an amount of points with its kind. All three fields are set once by the constructor and
 * only read afterwards, and ContentPoints and UserPoints both build on this base.
 */
package com.draroren.content.base.model;

import com.draroren.content.base.values.POINT_TYPE;

import java.io.Serializable;

/**
 * An amount of gamification points of one kind (typeId, with its POINT_TYPE).
 */
public class Points implements Serializable {

    private final int typeId;
    private final POINT_TYPE type;
    private final int points;

    public Points(int typeId, POINT_TYPE type, int points) {
        this.typeId = typeId;
        this.type = type;
        this.points = points;
    }

    public int getTypeId() {
        return typeId;
    }

    public POINT_TYPE getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }
}
