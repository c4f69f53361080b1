package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentOptions;
import com.draroren.contextcontents.model.ContentOptionsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * This converter is used to convert between from values with realm
 * context and the normal model. 
 */
public class ContentOptionsRealmConverter {
	
	/**
	 * This converts a list of {@link ContentOptions} into a
	 * list of {@link ContentOptionsRealm}
	 * 
	 * @param options
	 * 			The list of {@link ContentOptions}
	 * @return
	 * 			A list of {@link ContentOptions} converted to {@link ContentOptionsRealm}
	 */
	public static RealmList<ContentOptionsRealm> toRealmListContentOptions(List<ContentOptions> options) {
		RealmList<ContentOptionsRealm> listOptions = new RealmList<>();

		// Null or empty input yields an empty RealmList, never null.
		if (options != null && !options.isEmpty()) {
			for (ContentOptions tmp : options) {
				listOptions.add(toRealm(tmp));
			}
		}
		return listOptions;
	}

	/**
	 * This converts an instance of {@link ContentOptions} into a new instance of
	 * {@link ContentOptionsRealm}. 
	 * 
	 * @param options
	 * 			The {@link ContentOptions} to convert
	 * 			
	 * @return
	 * 		A new {@link ContentOptionsRealm} which represents the same data as the
	 * 		 {@link ContentOptions}
	 */
	public static ContentOptionsRealm toRealm(ContentOptions options) {
		// The argument must not be null; there is no null check here.
		ContentOptionsRealm optionsRealm = new ContentOptionsRealm();
		optionsRealm.setIdOption(options.getIdOption());
		optionsRealm.setIdRelation(options.getIdRelation());
		return optionsRealm;
	}

	/**
	 * This converts a {@link ContentOptionsRealm} into a {@link ContentOptions}
	 * 
	 * @param optionsRealm
	 * 			The {@link ContentOptionsRealm} to convert
	 * @return
	 * 			A new {@link ContentOptions} which represents the same data as the {@link ContentOptionsRealm}
	 */
	public static ContentOptions fromRealm(ContentOptionsRealm optionsRealm) {
		if (optionsRealm == null)
			return null;
		// The constructor takes idRelation first and idOption second, the reverse of the order
		// toRealm reads them; swapping them would silently exchange the two ids.
		return new ContentOptions(optionsRealm.getIdRelation(), optionsRealm.getIdOption());
	}

	/**
	 * This converts a list of {@link ContentOptionsRealm} into a list of {@link ContentOptions}.
	 * 
	 * @param listOptionsRealm
	 * 			The list of {@link ContentOptionsRealm}.
	 * @return
	 * 			A List of {@link ContentOptions} that represents the same data.
	 */
	public static List<ContentOptions> fromRealmListContentOptions(List<ContentOptionsRealm> listOptionsRealm) {
		List<ContentOptions> listOptions = new ArrayList<>();
		if (listOptionsRealm != null) {
			for(ContentOptionsRealm tmp: listOptionsRealm){
				// A null element becomes a null entry, since fromRealm returns null for it.
				listOptions.add(ContentOptionsRealmConverter.fromRealm(tmp));
			}
		}
		return listOptions;
	}
}
