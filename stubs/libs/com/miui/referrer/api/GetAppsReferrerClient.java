/*
 * Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which no registry
 * here serves and which AppsFlyer's SDK links to. Written from the SDK's calls: only what it uses.
 * The referrer lives in Xiaomi's GetApps store (package com.xiaomi.mipicks), a device service that
 * is not rebuilt here: the connection ends as SERVICE_UNAVAILABLE, as on any phone without it.
 */
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Service not connected");
    }

    public void endConnection() {
    }

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
