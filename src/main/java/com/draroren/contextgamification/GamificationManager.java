package com.draroren.contextgamification;

import android.content.Context;

import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextgamification.model.LevelRealm;
import com.draroren.contextgamification.model.converter.LevelRealmConverter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the flavor's levels and works out the points a content gives. The Realm is opened in the
 * constructor, so the manager must be used on the thread that created it.
 */
public abstract class GamificationManager implements GamificationInterface<Level> {

    private Realm realm;

    public GamificationManager(Context context) {
        this.realm = Realm.getDefaultInstance();
    }

    public abstract void openLevelUpActivity(int levelId);

    /**
     * Each point rule of a known type gives its points; rules of an UNKNOWN type give none.
     */
    @Override
    public List<Points> calc(List<ContentPoints> contentPointsList, Date assignDate, int timePlayed) {
        List<Points> pointsList = new ArrayList<>();
        if (contentPointsList != null) {
            for (ContentPoints contentPoints : contentPointsList) {
                if (contentPoints != null && contentPoints.getType() != POINT_TYPE.UNKNOWN) {
                    pointsList.add(new Points(contentPoints.getTypeId(), contentPoints.getType(), contentPoints.getPoints()));
                }
            }
        }
        return pointsList;
    }

    /**
     * A sync's list replaces the stored one; a null list (no levels in the answer) keeps it.
     */
    @Override
    public void setLevelList(final List<Level> levelList) {
        if (levelList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(LevelRealm.class);
                    for (LevelRealm levelRealm : LevelRealmConverter.toRealmList(levelList)) {
                        realm.copyToRealm(levelRealm);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearDatabase() {
        realm.beginTransaction();
        realm.delete(LevelRealm.class);
        realm.commitTransaction();
    }
}
