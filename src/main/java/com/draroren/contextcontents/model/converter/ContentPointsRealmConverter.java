package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextcontents.model.ContentPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * This converter is used to convert between from values with realm
 * context and the normal model. 
 */
public class ContentPointsRealmConverter {
	
	/**
	 * This converts an instance of {@link ContentPoints} into a new instance of
	 * {@link ContentPointsRealm}. 
	 * 
	 * @param contentPoints
	 * 			The {@link ContentPoints} to convert
	 * 			
	 * @return
	 * 		A new {@link ContentPointsRealm} which represents the same data as the
	 * 		 {@link ContentPoints}
	 */
	public static ContentPointsRealm toRealm(ContentPoints contentPoints) {
		// Both the argument and its getType() must be non-null, because ordinal() is called on the
		// type.
		ContentPointsRealm pointRealm = new ContentPointsRealm();
		pointRealm.setTypeId(contentPoints.getTypeId());
		pointRealm.setParameter(contentPoints.getParam());
		pointRealm.setPoints(contentPoints.getPoints());
		// The type is stored by ordinal, so reordering or inserting POINT_TYPE constants changes
		// what stored values mean; a stored 2 always reads back as the third constant.
		pointRealm.setTypeDescription(contentPoints.getType().ordinal());
		return pointRealm;
	}
	
	/**
	 * This converts a list of {@link ContentPoints} into a
	 * list of {@link ContentPointsRealm}
	 * 
	 * @param contentPoints
	 * 			The list of {@link ContentPoints}
	 * @return
	 * 			A list of {@link ContentPoints} converted to {@link ContentPointsRealm}
	 */
	public static RealmList<ContentPointsRealm> toRealmListContentPoints(List<ContentPoints> contentPoints) {
		RealmList<ContentPointsRealm> listRealmPoints = new RealmList<>();
		// Null input yields an empty RealmList, never null.
		if (contentPoints != null) {
			for (ContentPoints tmp : contentPoints) {
				listRealmPoints.add(toRealm(tmp));
			}
		}
		return listRealmPoints;
	}

	/**
	 * This converts a {@link ContentPointsRealm} into a {@link ContentPoints}
	 * 
	 * @param content
	 * 			The {@link ContentPointsRealm} to convert
	 * @return
	 * 			A new {@link ContentPoints} which represents the same data as the {@link ContentPointsRealm}
	 */
	public static ContentPoints fromRealm(ContentPointsRealm content) {
		if (content == null)
			return null;
		// A stored typeDescription outside the bounds of POINT_TYPE.values throws
		// ArrayIndexOutOfBoundsException.
		return new ContentPoints(content.getTypeId(), POINT_TYPE.values[content.getTypeDescription()], content.getPoints(),
				content.getParameter());

	}
	
	/**
	 * This converts a list of {@link ContentPointsRealm} into a list of {@link ContentPoints}.
	 * 
	 * @param listRealmPoints
	 * 			The list of {@link ContentPointsRealm}.
	 * @return
	 * 			A List of {@link ContentPoints} that represents the same data.
	 */
	public static List<ContentPoints> fromRealmListContentPoints(List<ContentPointsRealm> listRealmPoints) {
		List<ContentPoints> listPoints = new ArrayList<>();
		
		if (listRealmPoints != null) {
			for(ContentPointsRealm tmp: listRealmPoints){
				// A null element becomes a null entry, since fromRealm returns null for it.
				listPoints.add(fromRealm(tmp));
			}
		}
		return listPoints;
	}
}
