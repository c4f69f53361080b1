package com.draroren.contexteventlogger.adapter;

import android.content.pm.ApplicationInfo;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseEvent;

/**
 * Base of the adapters that EventLoggerModel accepts.
 */
public abstract class LoggerAdapter extends BaseEvent implements ILoggerAdapter {

    /**
     * True in debuggable builds, where the adapters log what they send.
     */
    protected boolean isDebugMode() {
        try {
            return (ContextInfo.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The current user's token, or null while no user is stored.
     */
    protected String getUserToken() {
        try {
            return ContextInfo.getInstance().getUserManager().getUser().getToken();
        } catch (Exception e) {
            return null;
        }
    }
}
