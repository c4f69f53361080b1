/*
 * Hooks the app into the gamification manager; the level-up callback shown only writes the level
 * id to the debug log.
 */
package br.com.gardelin.initializer.gamification;

import android.content.Context;
import android.util.Log;

import com.draroren.contextgamification.GamificationManager;

public class GamificationModel extends GamificationManager {


    public GamificationModel(Context context) {
        super(context);
    }

    @Override
    public void openLevelUpActivity(int levelId) {
        Log.d("TAG", "Open Level Up Activity " + levelId);
    }
}
