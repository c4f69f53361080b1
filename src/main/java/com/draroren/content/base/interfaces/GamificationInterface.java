package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseLevel;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.Points;

import java.util.Date;
import java.util.List;

/**
 * Levels and the points a content is worth.
 */
public interface GamificationInterface<LevelType extends BaseLevel> {
    /**
     * Points earned from a content's point rules, for a content assigned at assignDate.
     */
    List<Points> calc(List<ContentPoints> contentPointsList, Date assignDate, int timePlayed);

    void setLevelList(List<LevelType> levelList);

    void clearDatabase();
}
