package com.draroren.contentsync;

/**
 * Posted on the bus when a sync ends; ok tells whether a context was downloaded and applied.
 */
public class SyncEvent {

    private final boolean ok;

    public SyncEvent(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
