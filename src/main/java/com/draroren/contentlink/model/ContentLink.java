/*
 * Model of a content that adds a target type and a destination to what Content holds. Both fields
 * are final, set once by the constructor and only read through their getters.
 */
package com.draroren.contentlink.model;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.TARGET_TYPE;

import java.util.Date;
import java.util.List;

/**
 * A content that opens a destination (an address when the target type is URL).
 */
public class ContentLink extends Content {

    private final TARGET_TYPE targetType;
    private final String destination;

    public ContentLink(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                       TARGET_TYPE targetType, String destination,
                       boolean mandatory, int consumablePortion, String consumablePortionType, String description,
                       int checkpoint, long lastUpdate, Date finishDate, String metadata) {
        // The other seventeen arguments go to Content in the order they are declared here.
        // targetType and destination sit between prerequisitesList and mandatory in the parameter
        // list, but they are kept here and not passed up.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate, finishDate, metadata);
        this.targetType = targetType;
        this.destination = destination;
    }

    public TARGET_TYPE getTargetType() {
        return targetType;
    }

    public String getDestination() {
        return destination;
    }
}
