package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.model.UserPoints;
import com.draroren.contextcontents.model.UserPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the points the gamification gives (Points) and what a content stores of them.
 */
public class UserPointsConverter {

	/**
	 * The points a content progress earned, as realm rows; null input yields an empty RealmList.
	 */
	public static RealmList<UserPointsRealm> fromPointsList(List<Points> pointsList) {
		RealmList<UserPointsRealm> listRealm = new RealmList<>();
		if (pointsList != null) {
			for (Points points : pointsList) {
				UserPointsRealm pointsRealm = new UserPointsRealm();
				pointsRealm.setTypeId(points.getTypeId());
				pointsRealm.setPoints(points.getPoints());
				pointsRealm.setTypeDescription(points.getType().ordinal());
				listRealm.add(pointsRealm);
			}
		}
		return listRealm;
	}

	/**
	 * The points the user earned on a task; null when the task has none.
	 */
	public static List<Points> toPointsList(ContentTask task) {
		if (task == null || task.getUserPointsList() == null) {
			return null;
		}
		List<Points> pointsList = new ArrayList<>();
		for (UserPoints userPoints : task.getUserPointsList()) {
			pointsList.add(new Points(userPoints.getTypeId(), userPoints.getType(), userPoints.getPoints()));
		}
		return pointsList;
	}
}
