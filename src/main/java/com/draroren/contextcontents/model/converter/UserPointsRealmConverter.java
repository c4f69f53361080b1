package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextcontents.model.UserPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the points a user earned on a content between the model and its realm form.
 */
public class UserPointsRealmConverter {

	/**
	 * Null input yields an empty RealmList. The rows start synced: they came from the server.
	 */
	public static RealmList<UserPointsRealm> toRealmListUserPoints(List<UserPoints> userPoints) {
		RealmList<UserPointsRealm> listRealm = new RealmList<>();
		if (userPoints != null) {
			for (UserPoints tmp : userPoints) {
				UserPointsRealm pointsRealm = new UserPointsRealm();
				pointsRealm.setTypeId(tmp.getTypeId());
				pointsRealm.setPoints(tmp.getPoints());
				pointsRealm.setTypeDescription(tmp.getType().ordinal());
				pointsRealm.setSynced(true);
				listRealm.add(pointsRealm);
			}
		}
		return listRealm;
	}

	/**
	 * With includeSynced false only the rows not yet sent are returned, as for attempts.
	 */
	public static List<UserPoints> fromRealmListUserPoints(List<UserPointsRealm> listRealm, boolean includeSynced) {
		List<UserPoints> userPoints = new ArrayList<>();
		if (listRealm != null) {
			for (UserPointsRealm tmp : listRealm) {
				if (includeSynced || !tmp.isSynced())
					userPoints.add(new UserPoints(tmp.getTypeId(), POINT_TYPE.values[tmp.getTypeDescription()], tmp.getPoints()));
			}
		}
		return userPoints;
	}
}
