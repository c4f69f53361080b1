/*
 * Checks Google Play for a newer app build and prompts the user to update. The constructor asks
 * the AppUpdateManager for update info asynchronously. On success, and only if an immediate update
 * is available, it splits both the fixed current code and the available code into two-digit major
 * and minor parts and compares them. A higher major sets updateRequired and shows a dialog whose
 * single button starts the immediate flow. Otherwise a higher minor shows a dialog with update and
 * later buttons, and the later choice is remembered per available code in SharedPreferences.
 */
package br.com.gardelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import br.com.gardelin.R;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.draroren.content.base.utils.ExaCustomDialog;

public class InAppUpdateHelper {
    /**
     * Request code passed to startUpdateFlowForResult; the result of the update flow comes back to
     * the activity's onActivityResult with this value.
     */
    public static final int IMMEDIATE_UPDATE_REQUEST = 437;
    /**
     * SharedPreferences key holding the available version code for which the user last chose
     * later.
     */
    public static final String SEE_LATER_ALREADY_SELECTED_VERSION_SHARED_PREF = "SEE_LATER_SELECTED_VERSION_SHARED_PREF";

    /**
     * Version code of this build, split with the same six-digit layout as the code Play reports.
     */
    private final int currentVersionCode = 30100;
    private final AppUpdateManager appUpdateManager;

    /**
     * Written from the Play callback, so it stays false until the check completes, and it is only
     * ever set to true.
     */
    public boolean updateRequired = false;

    public InAppUpdateHelper(Activity activity, FragmentManager fragmentManager) {
        Context appContext = activity.getBaseContext();

        appUpdateManager = AppUpdateManagerFactory.create(appContext);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("br.com.gardelin", Context.MODE_PRIVATE);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.d(InAppUpdateHelper.class.getName(), "On Success");
            // Both conditions must hold, an available update that Play allows to install as
            // IMMEDIATE; otherwise no dialog is shown.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                Log.d(InAppUpdateHelper.class.getName(), "Update Available");

                int availableVersionCode = appUpdateInfo.availableVersionCode();

                int majorCurrentVersion = getMajorVersionByVersionCode(currentVersionCode);
                int minorCurrentVersion = getMinorVersionByVersionCode(currentVersionCode);

                int majorAvailableVersion = getMajorVersionByVersionCode(availableVersionCode);
                int minorAvailableVersion = getMinorVersionByVersionCode(availableVersionCode);

                // Major is compared first; minor is only checked when the major is not higher, so
                // a patch-only change shows no dialog.
                if (majorAvailableVersion > majorCurrentVersion) {

                    Log.d(InAppUpdateHelper.class.getName(), "Major update, must block user!");

                    updateRequired = true;

                    new ExaCustomDialog(
                            appContext.getString(R.string.schedule_dialog_title_warning),
                            appContext.getString(R.string.app_update_description_immediate),
                            null,
                            null,
                            null,
                            null,
                            appContext.getString(R.string.app_update_ok),
                            () -> {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            AppUpdateType.IMMEDIATE,
                                            activity,
                                            IMMEDIATE_UPDATE_REQUEST
                                    );
                                } catch (IntentSender.SendIntentException e) {
                                    // A failure to launch the Play flow is rethrown unchecked
                                    // rather than lost inside the dialog callback.
                                    throw new RuntimeException(e);
                                }
                                return null;
                            },
                            null,
                            null,
                            false,
                            false,
                            false
                    ).show(fragmentManager, null);

                } else if (minorAvailableVersion > minorCurrentVersion) {

                    Log.d(InAppUpdateHelper.class.getName(), "Minor update, must NOT block user!");

                    // Defaults to 0 when the user has never chosen later, which differs from any
                    // real available code, so the dialog is shown.
                    int alreadySelectedVersion = sharedPreferences.getInt(SEE_LATER_ALREADY_SELECTED_VERSION_SHARED_PREF, 0);

                    // Choosing later silences only this exact available code; once Play offers a
                    // newer code the dialog shows again.
                    if (alreadySelectedVersion != availableVersionCode) {
                        new ExaCustomDialog(
                                appContext.getString(R.string.schedule_dialog_title_warning),
                                appContext.getString(R.string.app_update_description_flexible),
                                null,
                                null,
                                null,
                                null,
                                appContext.getString(R.string.app_update_ok),
                                () -> {
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                AppUpdateType.IMMEDIATE,
                                                activity,
                                                IMMEDIATE_UPDATE_REQUEST
                                        );
                                    } catch (IntentSender.SendIntentException e) {
                                        throw new RuntimeException(e);
                                    }
                                    return null;
                                },
                                appContext.getString(R.string.app_update_later),
                                () -> {
                                    // commit writes synchronously, so the choice is stored before
                                    // the callback returns.
                                    sharedPreferences.edit().putInt(SEE_LATER_ALREADY_SELECTED_VERSION_SHARED_PREF, availableVersionCode).commit();
                                    return null;
                                },
                                false,
                                true,
                                false
                        ).show(fragmentManager, null);
                    }
                }


            }
        });
    }

    private static int getMajorVersionByVersionCode(int versionCode) {
        // Zero-pads to six digits and takes the first two; for example 20513 becomes 020513,
        // giving major 2, minor 5 and patch 13.
        return Integer.parseInt(String.format("%06d", versionCode).substring(0, 2));
    }

    private static int getMinorVersionByVersionCode(int versionCode) {
        return Integer.parseInt(String.format("%06d", versionCode).substring(2, 4));
    }

    private static int getPatchVersionByVersionCode(int versionCode) {
        return Integer.parseInt(String.format("%06d", versionCode).substring(4, 6));
    }

}
