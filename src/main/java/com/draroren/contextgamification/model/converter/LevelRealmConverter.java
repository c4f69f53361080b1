/*
 * Copies levels between the plain Level model and the LevelRealm storage model, one object at a
 * time or as lists, with the list methods turning a null input into an empty list.
 */
package com.draroren.contextgamification.model.converter;

import com.draroren.contextgamification.model.Level;
import com.draroren.contextgamification.model.LevelRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LevelRealmConverter {

	public static LevelRealm toRealm(Level level) {
		// Created with new, so the result is an unmanaged object until it is copied into or added
		// to a Realm.
		LevelRealm levelRealm = new LevelRealm();
		levelRealm.setLevel(level.getLevel());
		levelRealm.setMax(level.getMax());
		levelRealm.setMin(level.getMin());
		return levelRealm;
	}

	public static Level fromRealm(LevelRealm levelRealm) {
		if (levelRealm == null) {
			return null;
		}
		// Argument order is level, min, max, matching how the Level constructor is called here.
		return new Level(levelRealm.getLevel(), levelRealm.getMin(), levelRealm.getMax());
	}

	public static RealmList<LevelRealm> toRealmList(List<Level> levels){
		RealmList<LevelRealm> realmLevels = new RealmList<>();
		// A null input gives an empty RealmList, never null.
		if(levels != null) {
			for (Level level : levels) {
				realmLevels.add(toRealm(level));
			}
		}
		return realmLevels;
	}

	public static List<Level> fromRealmList(List<LevelRealm> levelRealms){
		List<Level> levels = new ArrayList<>();
		if(levelRealms != null) {
			for (LevelRealm levelRealm : levelRealms) {
				// A null element maps to a null entry through fromRealm instead of being skipped.
				levels.add(fromRealm(levelRealm));
			}
		}
		return levels;
	}
}
