/*
 * Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which no registry
 * here serves and which AppsFlyer's SDK links to. Written from the SDK's calls: only what it uses.
 * No details are ever handed out here (the client never connects), so this is the type alone.
 */
package com.miui.referrer.api;

public abstract class GetAppsReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract String getInstallVersion();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getReferrerClickTimestampServerSeconds();

    public abstract long getInstallBeginTimestampSeconds();

    public abstract long getInstallBeginTimestampServerSeconds();
}
