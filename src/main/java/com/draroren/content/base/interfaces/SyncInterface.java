package com.draroren.content.base.interfaces;

import rx.Observable;

/**
 * Downloads the system context from the server and hands it to the other managers.
 */
public interface SyncInterface {
    /**
     * Emits true when a context was received and applied.
     */
    Observable<Boolean> sync();

    /**
     * Syncs everything again, as on a first sync.
     */
    Observable<Boolean> forceSync();

    /**
     * Syncs in the background; the outcome is posted on the bus.
     */
    void syncAsync();

    boolean isSyncing();

    void clearDatabase();
}
