/*
 * Model of a text content that adds no field or method to Content. Its constructor passes all
 * seventeen arguments to the Content constructor in the same order.
 */
package com.draroren.contenttext.model;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.Date;
import java.util.List;

/**
 * A content that is only a text: the text is its description.
 */
public class ContentText extends Content {

    public ContentText(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                       boolean mandatory, int consumablePortion, String consumablePortionType, String description,
                       int checkpoint, long lastUpdate, Date finishDate, String metadata) {
        // The parameter list is ContentLink's without targetType and destination, so a change to
        // Content's constructor needs the same change in both classes.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate, finishDate, metadata);
    }
}
