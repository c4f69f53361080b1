/*
 * Extends UserManager with app-specific behavior for token changes and access checks. When the
 * token changes, it marks push registration as changed and requests a new registration id. It also
 * resets and reinitializes the security key, clears the local scheduled and free content
 * databases, resets a minibooks preference and turns the flavor theme on. The access queries scan
 * the access plan list of the user held by the ContextInfo user manager rather than this instance.
 * From that list they filter active plans, find a plan by id, build drawable names from the
 * payment operator, and decide platinum, premium and subscribed status.
 */
package br.com.gardelin.initializer.user;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.push.PushNotificationRegister;
import br.com.gardelin.authenticated.push.prefs.PushDevicePreferences;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks.MiniBooksAppPreferences;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.UserManager;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import com.draroren.flavor.FlavorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserModel extends UserManager {

    /**
     * Used only in onTokenChanged for preferences and push registration; the drawable lookups use
     * the GardeLinApplication instance instead.
     */
    protected Context context;
    public UserModel (Context context) {
        this.context = context;
    }

    @Override
    public void onTokenChanged(String token) {
        PushDevicePreferences pushPrefs = new PushDevicePreferences(context);
        PushNotificationRegister pushManager = new PushNotificationRegister(context);
        // The changed flag is set before a new registration id is requested.
        pushPrefs.changed().put(true);
        pushManager.createRegistrationId();

        // The public key is reset before initialize, so initialization starts from a cleared key.
        ContextInfo.getInstance().getSecurityManager().resetPublicKey();
        ContextInfo.getInstance().getSecurityManager().initialize();
        new ScheduledContentManager().clearDatabase();

        new FreeItemManager().clearDatabase();
        // Clears both local content databases and sets the categories-dialog flag back to false.
        new MiniBooksAppPreferences(context).hasShowCategoriesDialog().put(false);

        FlavorManager fm = (FlavorManager) ContextInfo.getInstance().getFlavorManager();
        fm.setUseTheme(true);
    }

    public List<AccessPlan> getActiveAccessPlanList() {
        List<AccessPlan> activeAccessList = new ArrayList<>();
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        List<AccessPlan> accessList = user.getAccessPlanList();

        // A null plan list gives an empty result, never null; the plans keep their original order.
        if (accessList != null) {
            for (AccessPlan accessPlan : accessList) {
                if (accessPlan.isActive()) {
                    activeAccessList.add(accessPlan);
                }
            }
        }
        return activeAccessList;
    }

    public AccessPlan getAccessPlan(int id) {
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        List<AccessPlan> accessList = user.getAccessPlanList();

        if (accessList != null) {
            for (AccessPlan accessPlan : accessList) {
                // Returns the first plan whose id matches, or null if none does or the list is
                // null.
                if (accessPlan.getId() == id) {
                    return accessPlan;
                }
            }
        }
        return null;
    }

    public Drawable getAccessPlanDrawable(int id) {
        AccessPlan accessPlan = getAccessPlan(id);
        if (accessPlan == null) {
            return null;
        }

        if (accessPlan instanceof Bundle) {
            // The name is "vitrine_" plus the lowercased payment operator, so operator "ABC" looks
            // up "vitrine_abc". Only Bundle and Subscription plans have an operator; any other
            // plan type gives null.
            return UiUtils.getDrawableByName(GardeLinApplication.getInstance(), "vitrine_" + ((Bundle) accessPlan).getPaymentOperator().toLowerCase());
        } else if (accessPlan instanceof Subscription)  {
            return UiUtils.getDrawableByName(GardeLinApplication.getInstance(), "vitrine_" + ((Subscription) accessPlan).getPaymentOperator().toLowerCase());
        }
        return null;
    }

    public Drawable getAccessPlanDrawableTablet(int id) {
        AccessPlan accessPlan = getAccessPlan(id);
        if (accessPlan == null) {
            return null;
        }

        if (accessPlan instanceof Bundle) {
            // Same as the phone lookup with "_tablet" appended, so operator "ABC" looks up
            // "vitrine_abc_tablet".
            return UiUtils.getDrawableByName(GardeLinApplication.getInstance(), "vitrine_" + ((Bundle) accessPlan).getPaymentOperator().toLowerCase() + "_tablet");
        } else if (accessPlan instanceof Subscription)  {
            return UiUtils.getDrawableByName(GardeLinApplication.getInstance(), "vitrine_" + ((Subscription) accessPlan).getPaymentOperator().toLowerCase() + "_tablet");
        }
        return null;
    }

    public boolean isPlatinumUser(int categoryId) {
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        List<AccessPlan> accessPlanList = user.getAccessPlanList();

        if(accessPlanList != null) {
            for(AccessPlan acessPlan : ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList()) {
                // The access level is matched to "PLATINUM" ignoring case, and the category must
                // be in the plan's section list; unlike the premium and subscribed checks,
                // isActive is not consulted here.
                if(acessPlan.getAccessLevel() != null && acessPlan.getAccessLevel().equalsIgnoreCase("PLATINUM") && acessPlan.getSectionList().contains(categoryId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPremiumUser(int categoryId) {
        Set<Integer> accessCategoryIds = new HashSet<>();
        UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
        // Uses active plans only, through the ContextInfo user manager cast to UserModel.
        List<AccessPlan> accessPlanList = userModel.getActiveAccessPlanList();
        if(accessPlanList == null) {
            return false;
        }
        for (AccessPlan accessPlan : accessPlanList) {
            if (!accessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
                // Sections from all non-FREEMIUM plans are merged into a set. For example, a
                // non-FREEMIUM plan with sections [1, 2] and a FREEMIUM plan with [3] give {1, 2},
                // so category 3 returns false.
                accessCategoryIds.addAll(accessPlan.getSectionList());
            }
        }
        return accessCategoryIds.contains(categoryId);
    }

    public boolean isSubscribedUser() {
        List<AccessPlan> accessPlanList = ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList();
        if(accessPlanList == null) {
            return false;
        }
        for (AccessPlan acessPlan : ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList()) {
            // Returns true at the first plan that is both active and not FREEMIUM; an empty list
            // returns false.
            if (acessPlan.isActive() && !acessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
                return true;
            }
        }
        return false;
    }
}
