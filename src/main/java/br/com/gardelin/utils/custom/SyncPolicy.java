/*
 * Provides an empty sync-completion hook and decides whether the current user counts as old, based
 * on the type of their first access plan.
 */
package br.com.gardelin.utils.custom;

import android.content.Context;

import br.com.gardelin.initializer.content.MiniBooksContentModel;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class SyncPolicy {

public static synchronized void syncCompleted(Context context) {
}

/**
 * Returns true when the first access plan is not FREEMIUM, or is FREEMIUM and the content manager
 * already has contents. Any exception in the check gives false, such as no user, an empty plan
 * list, or a content manager that isn't a MiniBooksContentModel.
 */
public static boolean isOldUser() {
    try {
        if (!((AccessPlan) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM) ||
                (((AccessPlan) ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM) &&
                        ((MiniBooksContentModel) ContextInfo.getInstance().getContentManager()).hasContents())) {
            return true;
        }
    } catch (Exception e) {
        return false;
    }
    return false;
}
}
