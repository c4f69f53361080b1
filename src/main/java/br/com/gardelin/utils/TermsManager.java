/*
 * Decides whether the user must open TermsActivity for the terms of use or privacy policy, or
 * whether an acceptance recorded locally should be sent through the sync manager. Each document is
 * checked only when the flavor manager reports it as not accepted, and the first document that
 * needs the screen ends the method.
 */
package br.com.gardelin.utils;

import android.app.Activity;
import android.content.Intent;

import br.com.gardelin.authenticated.terms.TermsActivity;
import br.com.gardelin.authenticated.terms.TermsPreferences;
import br.com.gardelin.initializer.sync.SyncModel;

import com.draroren.content.base.ContextInfo;

public class TermsManager {

    /**
     * Synchronized on the class, so two concurrent calls cannot both launch TermsActivity.
     */
    public synchronized static void onSync(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;

        TermsPreferences termsPreferences = new TermsPreferences(activity.getApplicationContext());

        boolean shouldAcceptTerms = false;

        if (!ContextInfo.getInstance().getFlavorManager().getAcceptedTermsOfUse()) {
            // A stored version of 0 means never accepted; an older one also opens the screen, e.g.
            // current 3 with stored 2, while stored 3 goes on.
            if (termsPreferences.lastTermsAcceptVersion().get() == 0) {
                activity.startActivity(new Intent(activity, TermsActivity.class));
                return;
            }

            if (ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion() > termsPreferences.lastTermsAcceptVersion().get()) {
                activity.startActivity(new Intent(activity, TermsActivity.class));
                return;
            }

            // The local acceptance is current but the flavor manager does not yet show it, so it
            // must be pushed.
            shouldAcceptTerms = true;
        }

        if (!ContextInfo.getInstance().getFlavorManager().getAcceptedPrivacyPolicy()) {
            if (termsPreferences.lastPrivacyPolicyAcceptVersion().get() == 0) {
                activity.startActivity(new Intent(activity, TermsActivity.class));
                return;
            }

            if (ContextInfo.getInstance().getFlavorManager().getPrivacyPolicyCurrentVersion() > termsPreferences.lastPrivacyPolicyAcceptVersion().get()) {
                activity.startActivity(new Intent(activity, TermsActivity.class));
                return;
            }

            shouldAcceptTerms = true;
        }

        // Skipped while a sync is running, leaving state unchanged for a later call; the cast
        // requires the sync manager to be a SyncModel.
        if (shouldAcceptTerms && !ContextInfo.getInstance().getSyncManager().isSyncing()) {
            ((SyncModel) ContextInfo.getInstance().getSyncManager()).acceptTerms();
        }
    }
}
