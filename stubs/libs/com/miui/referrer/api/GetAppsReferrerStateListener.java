/*
 * Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which no registry
 * here serves and which AppsFlyer's SDK links to. Written from the SDK's calls: only what it uses.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
